package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import themes.themeColor

/** The Hawkins tooltip's look and where it stands by its anchor (HawkinsTooltipContainer draws it). */
object HawkinsTooltip {
    /** The side of the anchor the tooltip stands on (its tip points at the anchor). */
    enum class Position { Top, TopStart, TopEnd, Bottom, BottomStart, BottomEnd, Start, End }

    /**
     * The tooltip's [theme], its [position] by the anchor with [spacing] between them, and extra
     * margins on each side. The bubble's colour, tip and corner sizes and paddings are the
     * Hawkins tooltip's.
     */
    data class Style(
        val theme: Theme = Theme.Default,
        val spacing: Dp = 4.dp,
        val extraStartMargin: Dp = 0.dp,
        val extraEndMargin: Dp = 0.dp,
        val position: Position = Position.Top,
        val extraTopMargin: Dp = 0.dp,
        val extraBottomMargin: Dp = 0.dp,
    ) {
        val tipWidth: Dp get() = 6.dp
        val tipHeight: Dp get() = 6.dp
        val cornerRadius: Dp get() = 4.dp
        val contentHorizontalPadding: Dp get() = 16.dp
        val contentVerticalPadding: Dp get() = 10.dp
        val color: Color get() = themeColor(theme, Token.Color.tooltipBackground)

        private fun anchorSide(vararg sides: Position): Dp = if (position in sides) spacing + tipHeight else 0.dp
        val tooltipStartMargin: Dp get() = extraStartMargin + anchorSide(Position.End)
        val tooltipEndMargin: Dp get() = extraEndMargin + anchorSide(Position.Start)
        val tooltipTopMargin: Dp get() = extraTopMargin + anchorSide(Position.Bottom, Position.BottomStart, Position.BottomEnd)
        val tooltipBottomMargin: Dp get() = extraBottomMargin + anchorSide(Position.Top, Position.TopStart, Position.TopEnd)
    }
}

/** Where the tooltip bubble's notch sits (HawkinsTooltip's shape). */
enum class HawkinsTooltipNotchPlacement { TopCenter, TopStart, TopEnd, BottomCenter, BottomStart, BottomEnd, StartCenter, EndCenter }
