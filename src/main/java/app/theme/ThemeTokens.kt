package app.theme

import androidx.compose.ui.text.TextStyle
import app.config.options.Typography2

/** The Hawkins colour tokens under the name the SDK's theme reads them by. */
typealias ColorTokens = theming.ColorTokens

/** The Compose text styles of the typography options, as the SDK's theme reads them. */
object TypographyStyles {
    @JvmStatic
    fun textStyle(typography: Typography2): TextStyle = theming.TypographyStyles.resolve(typography)
}
