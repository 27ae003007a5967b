/*
 * Draws a tooltip bubble with an arrow in Compose. A Card paints the rounded body, and a
 * background shape on the same modifier paints only a triangle just outside the edge that faces
 * the anchor. The modifier is built in a fixed order: size bounds first, then the style's margins,
 * then the arrow background, then alpha. That order makes the arrow and the card share the same
 * inset bounds. `tipFraction` places the arrow along that edge, and the layout direction mirrors
 * it.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.max

@Composable
internal fun HawkinsTooltipContainer(
    style: HawkinsTooltip.Style,
    modifier: Modifier = Modifier,
    maxWidth: Int? = null,
    maxHeight: Int? = null,
    tipFraction: Float = 0.5f,
    alpha: Float = 1f,
    content: @Composable BoxScope.() -> Unit,
) {
    val density = LocalDensity.current
    val tipDim = with(density) { max(style.tipWidth, style.tipHeight) }
    val cornerRadiusDim = with(density) { style.cornerRadius }
    // Smallest length the arrow's edge may have, so the arrow fits between the two rounded
    // corners; for example, a larger tip side of 8dp and a corner radius of 12dp give 32dp.
    val tipArrowSpaceHorizontal = tipDim + cornerRadiusDim.times(2)
    // The limits arrive in pixels and are converted to dp; null becomes Dp.Unspecified, which
    // leaves that side unbounded.
    val containerMaxWidth = with(density) { maxWidth?.toDp() ?: Dp.Unspecified }
    val containerMaxHeight = with(density) { maxHeight?.toDp() ?: Dp.Unspecified }
    val sizedModifier = modifier.then(
        when (style.position) {
            // Start and End arrows sit on a vertical edge, so the minimum applies to height; all
            // other positions put the arrow on a horizontal edge and bound width.
            HawkinsTooltip.Position.Start,
            HawkinsTooltip.Position.End -> Modifier.sizeIn(
                minHeight = tipArrowSpaceHorizontal,
                maxWidth = containerMaxWidth,
                maxHeight = containerMaxHeight,
            )

            HawkinsTooltip.Position.Bottom,
            HawkinsTooltip.Position.Top,
            HawkinsTooltip.Position.TopEnd,
            HawkinsTooltip.Position.TopStart,
            HawkinsTooltip.Position.BottomEnd,
            HawkinsTooltip.Position.BottomStart -> Modifier.sizeIn(
                minWidth = tipArrowSpaceHorizontal,
                maxWidth = containerMaxWidth,
                maxHeight = containerMaxHeight,
            )
        }
    )
    // The background comes before alpha in the chain, so the alpha layer does not reach it; its
    // colour takes the alpha through copy instead.
    val contentModifier = sizedModifier.padding(
        start = style.tooltipStartMargin,
        top = style.tooltipTopMargin,
        end = style.tooltipEndMargin,
        bottom = style.tooltipBottomMargin,
    ).background(
        color = style.color.copy(alpha = alpha),
        // Arrow tip drawn on the side of the tooltip that faces its anchor.
        shape = GenericShape { size, layoutDirection ->
            when (style.position) {
                HawkinsTooltip.Position.Top,
                HawkinsTooltip.Position.TopEnd,
                HawkinsTooltip.Position.TopStart -> {
                    // In RTL the fraction is mirrored; with width 200px and tipFraction 0.25 the
                    // tip is at x=50 in LTR and x=150 in RTL.
                    val x = if (layoutDirection == LayoutDirection.Rtl) {
                        size.width * (1f - tipFraction)
                    } else {
                        size.width * tipFraction
                    }
                    val y = size.height
                    val tipSize = Size(
                        width = density.run { style.tipWidth.toPx() },
                        height = density.run { style.tipHeight.toPx() },
                    )
                    // Top means the bubble is above its anchor, so the triangle's base spans
                    // x±tipWidth on the bottom edge and its point lies tipHeight below it, outside
                    // the shape's bounds.
                    moveTo(x = x - tipSize.width, y = y)
                    lineTo(x = x, y = y + tipSize.height)
                    lineTo(x = x + tipSize.width, y = y)
                }

                HawkinsTooltip.Position.Bottom,
                HawkinsTooltip.Position.BottomEnd,
                HawkinsTooltip.Position.BottomStart -> {
                    val x = if (layoutDirection == LayoutDirection.Rtl) {
                        size.width * (1f - tipFraction)
                    } else {
                        size.width * tipFraction
                    }
                    val tipSize = Size(
                        width = density.run { style.tipWidth.toPx() },
                        height = density.run { style.tipHeight.toPx() },
                    )
                    // For Bottom positions the triangle is mirrored onto the top edge, and its
                    // point goes to a negative y above the bubble.
                    moveTo(x = x - tipSize.width, y = 0f)
                    lineTo(x = x, y = 0f - tipSize.height)
                    lineTo(x = x + tipSize.width, y = 0f)
                }

                HawkinsTooltip.Position.End,
                HawkinsTooltip.Position.Start -> {
                    // End in LTR puts the arrow on the left, pointing back toward the anchor at
                    // the start side; Start in LTR puts it on the right, and RTL swaps both.
                    val atRight = when (style.position) {
                        HawkinsTooltip.Position.End -> layoutDirection != LayoutDirection.Ltr
                        else -> layoutDirection == LayoutDirection.Ltr
                    }
                    if (atRight) {
                        val x = size.width
                        val y = size.height * tipFraction
                        val tipSize = Size(
                            width = density.run { style.tipWidth.toPx() },
                            height = density.run { style.tipHeight.toPx() },
                        )
                        // For side arrows the width is the half-length along the vertical edge and
                        // the height is how far the point sticks out, at a y set by tipFraction.
                        moveTo(x = x, y = y - tipSize.width)
                        lineTo(x = x + tipSize.height, y = y)
                        lineTo(x = x, y = y + tipSize.width)
                    } else {
                        val y = size.height * tipFraction
                        val tipSize = Size(
                            width = density.run { style.tipWidth.toPx() },
                            height = density.run { style.tipHeight.toPx() },
                        )
                        moveTo(x = 0f, y = y - tipSize.width)
                        lineTo(x = 0f - tipSize.height, y = y)
                        lineTo(x = 0f, y = y + tipSize.width)
                    }
                }
            }
        }
    ).alpha(alpha = alpha)
    // The Card fills its body with the full style colour; the alpha modifier at the end of
    // contentModifier fades the Card and its content.
    Card(
        modifier = contentModifier,
        shape = RoundedCornerShape(size = style.cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = style.color,
        ),
    ) {
        // Inner padding keeps the content clear of the rounded corners, separate from the outer
        // margins applied earlier.
        Box(
            modifier = Modifier.padding(
                horizontal = style.contentHorizontalPadding,
                vertical = style.contentVerticalPadding,
            ),
        ) {
            content()
        }
    }
}
