package com.netflix.mediaclient.ui.widget.tooltip

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager

/** The tag of a tooltip's overlay view and of its bubble. */
const val TOOLTIP_TAG = "hawkins_tooltip"

/**
 * Shows a Hawkins tooltip ([content] in a HawkinsTooltipContainer of [style]) by [anchor], on the
 * side the style's position names; a tap anywhere dismisses it and runs [onDismiss].
 */
fun ComposeViewOverlayManager.showTooltip(
    anchor: View,
    style: HawkinsTooltip.Style,
    onDismiss: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    val anchorAt = IntArray(2).also { anchor.getLocationInWindow(it) }
    val containerAt = IntArray(2).also { container.getLocationInWindow(it) }
    val left = anchorAt[0] - containerAt[0]
    val top = anchorAt[1] - containerAt[1]
    lateinit var overlay: androidx.compose.ui.platform.ComposeView
    overlay = show(TOOLTIP_TAG) {
        Box(
            Modifier.fillMaxSize().clickable(remember { MutableInteractionSource() }, null) {
                dismiss(overlay)
                onDismiss()
            },
        ) {
            HawkinsTooltipContainer(
                style = style,
                modifier = Modifier.testTag(TOOLTIP_TAG).layout { measurable, constraints ->
                    val bubble = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                    val centerX = left + (anchor.width - bubble.width) / 2
                    val centerY = top + (anchor.height - bubble.height) / 2
                    val (x, y) = when (style.position) {
                        HawkinsTooltip.Position.Top -> centerX to top - bubble.height
                        HawkinsTooltip.Position.TopStart -> left to top - bubble.height
                        HawkinsTooltip.Position.TopEnd -> left + anchor.width - bubble.width to top - bubble.height
                        HawkinsTooltip.Position.Bottom -> centerX to top + anchor.height
                        HawkinsTooltip.Position.BottomStart -> left to top + anchor.height
                        HawkinsTooltip.Position.BottomEnd -> left + anchor.width - bubble.width to top + anchor.height
                        HawkinsTooltip.Position.Start -> left - bubble.width to centerY
                        HawkinsTooltip.Position.End -> left + anchor.width to centerY
                    }
                    layout(bubble.width, bubble.height) { bubble.place(x.coerceAtLeast(0), y.coerceAtLeast(0)) }
                },
                content = content,
            )
        }
    }
}
