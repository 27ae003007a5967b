package theming

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.config.options.Typography2

/** Turns the design system's typography options into Compose text styles. */
object TypographyStyles {

    /** The text style of [typography]: its family, weight, font size and line height. */
    @JvmStatic
    fun resolve(typography: Typography2): TextStyle =
        TextStyle(
            fontFamily = typography.family.fontFamily,
            fontWeight = FontWeight(typography.weight),
            fontSize = typography.fontSize.sp,
            lineHeight = typography.lineHeight.sp,
        )
}
