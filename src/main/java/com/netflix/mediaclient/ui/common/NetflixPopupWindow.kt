package com.netflix.mediaclient.ui.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A popup the SDK floats over the game's activity (the games-menu button). A subclass builds its
 * content in [updateContentView] (the content may stay null: then nothing is shown); [show] puts it
 * at the top centre of the activity's window, once that window is attached, and [hide] dismisses it.
 */
abstract class NetflixPopupWindow(context: Context) : PopupWindow(context) {

    /** Where the popup sits over the activity's window (Gravity flags). */
    var gravity: Int = Gravity.TOP or Gravity.CENTER_HORIZONTAL

    /** Whether a show waiting for the window to attach is still wanted (cleared by [hide]). */
    private var showRequested = false

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        isTouchable = true
        isClippingEnabled = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Builds or refreshes [getContentView] for [context] (the activity it is shown over). */
    abstract fun updateContentView(context: Context)

    /** Shows (or refreshes) the popup over [activity]; not over a finishing or destroyed activity. */
    open fun show(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        updateContentView(activity)
        if (contentView == null || isShowing) return
        val parent = activity.window.decorView
        if (parent.windowToken != null) {
            showAtLocation(parent, gravity, 0, 0)
        } else {
            // The window is not attached yet (the activity is still starting): show once it is.
            showRequested = true
            parent.post {
                if (showRequested && !isShowing && contentView != null && !activity.isFinishing && !activity.isDestroyed) {
                    showAtLocation(parent, gravity, 0, 0)
                }
            }
        }
    }

    /** Dismisses the popup when it is shown. */
    open fun hide() {
        showRequested = false
        if (isShowing) dismiss()
    }
}
