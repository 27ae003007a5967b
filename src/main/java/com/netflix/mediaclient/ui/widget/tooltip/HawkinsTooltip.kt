/*
 * Draws a tooltip bubble: themed text inside a box whose shadow and background share a custom
 * outline, a rounded rectangle plus a small triangular notch. HawkinsTooltip reads the screen
 * density and passes it with the placement to hawkinsTooltipShape. That function returns a
 * GenericShape, which chooses the notch side from the placement and the layout direction. One of
 * four Path extensions then appends the triangle just outside the rectangle's bounds. Colors come
 * from theme tokens, and inverted only changes the text size.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.BottomCenter
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.BottomEnd
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.BottomStart
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.EndCenter
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.StartCenter
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.TopCenter
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.TopEnd
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.TopStart

import themedtext.ThemedText

import themes.LocalTheme
import themes.themeColor
import themes.tokenColor

import typography.BodySm
import typography.BodyXs

@Composable
public fun HawkinsTooltip(
    text: String,
    placement: HawkinsTooltipNotchPlacement,
    modifier: Modifier = Modifier,
    inverted: Boolean,
    theme: Theme = LocalTheme.current,
) {
    // Captured here because the GenericShape lambda gets only a size and a layout direction, so
    // the shape needs this density to turn its dp values into pixels.
    val density = LocalDensity.current

    // The shadow and the background get the same placement, so the shadow follows the notch. clip
    // = false leaves later content unclipped by the outline.
    Box(
        modifier = modifier
            .shadow(
                elevation = 8.dp,
                shape = hawkinsTooltipShape(density, placement),
                clip = false,
                ambientColor = tokenColor(Token.Color.tooltipShadow.value),
            )
            .background(
                color = themeColor(theme, Token.Color.tooltipBackground.value),
                shape = hawkinsTooltipShape(density, placement),
            ),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 10.dp,
            ),
        ) {
            ThemedText(
                text,
                color = Token.Color.tooltipText.value,
                theme = theme,
                typography = if (inverted) BodySm else BodyXs,
            )
        }
    }
}

// Rounded rectangle with a triangular notch on the side given by the placement.
private fun hawkinsTooltipShape(
    density: Density,
    placement: HawkinsTooltipNotchPlacement,
): GenericShape = GenericShape { size, direction ->
    val notchSize = with(density) { Size(6.dp.toPx(), 6.dp.toPx()) }
    // This is the measured size of the box. The notch is drawn beyond it, so it sits outside the
    // layout bounds rather than taking space from the content.
    val width = size.width
    val height = size.height

    val cornerRadiusPx = with(density) { 4.dp.toPx() }

    // Every branch adds the same rounded rectangle and then one notch. Only the notch side and its
    // position along that edge differ.
    when (placement) {
        BottomCenter,
        BottomStart,
        BottomEnd,
        -> {
            addRoundRect(
                RoundRect(
                    left = 0f,
                    top = 0f,
                    right = width,
                    bottom = height,
                    radiusX = cornerRadiusPx,
                    radiusY = cornerRadiusPx,
                ),
            )

            // The position is a fraction of the width that marks the notch's center. For a
            // 200px-wide tooltip, BottomStart centers it at 24px, BottomEnd at 176px, and
            // BottomCenter at 100px.
            val position = when (placement) {
                BottomStart -> 0.12f
                BottomEnd -> 0.88f
                else -> 0.5f
            }

            pointDown(notchSize, Size(width, height), position)
        }

        TopCenter,
        TopStart,
        TopEnd,
        -> {
            addRoundRect(
                RoundRect(
                    left = 0f,
                    top = 0f,
                    right = width,
                    bottom = height,
                    radiusX = cornerRadiusPx,
                    radiusY = cornerRadiusPx,
                ),
            )
            // The same fractions as the bottom branch, applied along the top edge.
            val position = when (placement) {
                TopStart -> 0.12f
                TopEnd -> 0.88f
                else -> 0.5f
            }

            pointUp(notchSize, Size(width, height), position)
        }

        // Start and end follow the layout direction. In left-to-right layouts StartCenter points
        // left, and in right-to-left layouts it points right. EndCenter does the reverse.
        StartCenter -> {
            if (direction == LayoutDirection.Ltr) {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = width,
                        bottom = height,
                        radiusX = cornerRadiusPx,
                        radiusY = cornerRadiusPx,
                    ),
                )
                pointLeft(notchSize, Size(width, height), 0.5f)
            } else {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = width,
                        bottom = height,
                        radiusX = cornerRadiusPx,
                        radiusY = cornerRadiusPx,
                    ),
                )
                pointRight(notchSize, Size(width, height), 0.5f)
            }
        }

        EndCenter -> {
            if (direction == LayoutDirection.Ltr) {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = width,
                        bottom = height,
                        radiusX = cornerRadiusPx,
                        radiusY = cornerRadiusPx,
                    ),
                )
                pointRight(notchSize, Size(width, height), 0.5f)
            } else {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = width,
                        bottom = height,
                        radiusX = cornerRadiusPx,
                        radiusY = cornerRadiusPx,
                    ),
                )
                pointLeft(notchSize, Size(width, height), 0.5f)
            }
        }
    }
}

/**
 * The base lies on the bottom edge and spans twice the notch width. The tip sits notch-height
 * below it. With a width of 200, a position of 0.5 and a 12x12px notch, the base runs from x=88 to
 * x=112 at y=height, and the tip is at (100, height+12).
 */
private fun Path.pointDown(notchSize: Size, size: Size, position: Float) {
    val notchX = size.width * position
    val notchY = size.height
    moveTo(notchX - notchSize.width, notchY)
    lineTo(notchX, notchSize.height + notchY)
    lineTo(notchSize.width + notchX, notchY)
}

/**
 * Here notchSize.width is the half-length of a vertical base on the x=0 edge. The tip points to
 * negative x by the notch height, centered at the given fraction of the height.
 */
private fun Path.pointLeft(notchSize: Size, size: Size, position: Float) {
    val notchY = size.height * position
    moveTo(0f, notchY - notchSize.width)
    lineTo(0f - notchSize.height, notchY)
    lineTo(0f, notchSize.width + notchY)
}

/**
 * This mirrors pointLeft on the right edge at x=width. The tip sits at width plus the notch
 * height.
 */
private fun Path.pointRight(notchSize: Size, size: Size, position: Float) {
    val notchX = size.width
    val notchY = size.height * position
    moveTo(notchX, notchY - notchSize.width)
    lineTo(notchSize.height + notchX, notchY)
    lineTo(notchX, notchSize.width + notchY)
}

/**
 * The base lies on the top edge at y=0, so the tip has a negative y of minus the notch height,
 * above the box.
 */
private fun Path.pointUp(notchSize: Size, size: Size, position: Float) {
    val notchX = size.width * position
    moveTo(notchX - notchSize.width, 0f)
    lineTo(notchX, 0f - notchSize.height)
    lineTo(notchSize.width + notchX, 0f)
}
