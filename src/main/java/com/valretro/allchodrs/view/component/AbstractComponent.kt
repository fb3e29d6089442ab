/*
 * Base layout that inflates the layout id its subclass returns into itself, then lets the subclass
 * wire up the inflated views.
 */
package com.valretro.allchodrs.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

abstract class AbstractComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    abstract fun getResource(): Int

    abstract fun initializeView()


    /**
     * Runs inside base construction, so overrides cannot rely on subclass properties.
     */
    init {
        LayoutInflater.from(context).inflate(getResource(), this, true)
        initializeView()

    }
}
