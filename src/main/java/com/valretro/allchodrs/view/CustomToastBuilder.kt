/*
 * Shows a toast-like popup at the bottom of an activity, with a message and an undo button, and
 * dismisses it after a timer. Tapping the button runs the caller's action, swaps in a cancelled
 * message and hides the button. It then restarts the dismissal with a shorter delay.
 */
package com.valretro.allchodrs.view

import android.app.Activity
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.valretro.allchodrs.R

object CustomToastBuilder {

    fun showToastWithUndo(context: Activity, msg: String, buttonAction: () -> Unit, duration: Long = TOAST_DURATION_LONG) {
        val view = LayoutInflater.from(context).inflate(R.layout.toast_with_button, null, false)
        view.findViewById<CustomTextView>(R.id.tv_toast_message).text = msg

        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val handler = Handler()

        view.findViewById<CustomTextView>(R.id.tv_toast_button).setOnClickListener {
            buttonAction.invoke()

            view.findViewById<CustomTextView>(R.id.tv_toast_message).text = context.getString(R.string.toast_cancelled)
            view.findViewById<CustomTextView>(R.id.tv_toast_button).visibility = View.GONE

            // Clears the pending full-length dismiss; the handler is created per call, so only
            // this popup's callbacks are affected.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({ window.dismiss() }, TOAST_DURATION_CANCELLED)
        }
        // Set after construction so the popup does not take focus from the activity.
        window.isFocusable = false
        window.animationStyle = R.style.ToastFadeAnimation
        window.showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 100)

        handler.postDelayed({ window.dismiss() }, duration)
    }

    private const val TOAST_DURATION_LONG = 3000L
    private const val TOAST_DURATION_CANCELLED = 1000L
}
