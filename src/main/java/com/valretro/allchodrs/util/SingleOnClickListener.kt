package com.valretro.allchodrs.util

import android.os.SystemClock
import android.view.View

/**
 * A wrapper for onClickListener which checks if click is single
 */
abstract class SingleOnClickListener : View.OnClickListener {

    companion object {
        const val CLICK_MAX_SPEED = 400 // minimum time in ms between two accepted clicks
    }

    private var mLastClickTime: Long = 0

    final override fun onClick(v: View) {
        // A click within 400 ms of the last accepted one is dropped, so a click at 1300 after one
        // at 1000 is ignored.
        if (SystemClock.elapsedRealtime() - mLastClickTime < CLICK_MAX_SPEED) {
            return
        }
        // Only accepted clicks reset the window, so rapid tapping still lets one click through
        // every 400 ms.
        mLastClickTime = SystemClock.elapsedRealtime()
        onSingleClick(v)
    }

    abstract fun onSingleClick(v: View)
}
