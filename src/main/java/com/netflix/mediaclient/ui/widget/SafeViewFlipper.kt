package com.netflix.mediaclient.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

/**
 * A ViewFlipper that survives being detached while it flips: the framework's onDetachedFromWindow
 * can throw IllegalArgumentException when a child was already removed (a known platform fault);
 * that is caught and the flipper only stops.
 */
class SafeViewFlipper @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewFlipper(context, attrs) {
    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: IllegalArgumentException) {
            stopFlipping()
        }
    }
}
