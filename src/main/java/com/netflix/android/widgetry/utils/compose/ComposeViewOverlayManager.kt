package com.netflix.android.widgetry.utils.compose

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

/**
 * Shows Compose content (tooltips, hints) over an activity's screen: each overlay is a ComposeView
 * laid over the activity's content view until it is dismissed.
 */
class ComposeViewOverlayManager(private val activity: Activity) {
    private val shown = mutableListOf<ComposeView>()

    /** The overlays on screen now. */
    val overlays: List<ComposeView> get() = shown.toList()

    /** The container the overlays are laid over (the activity's content view). */
    val container: ViewGroup get() = activity.findViewById<ViewGroup>(android.R.id.content)!!

    /** Lays [content] over the screen, tagged [tag]; returns its view. */
    fun show(tag: String, content: @Composable () -> Unit): ComposeView {
        val view = ComposeView(activity).apply {
            this.tag = tag
            setContent(content)
        }
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        shown += view
        return view
    }

    /** Removes [view] from the screen. */
    fun dismiss(view: ComposeView) {
        if (shown.remove(view)) container.removeView(view)
    }
}
