package themes

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens
import theming.ThemeLocalKey

/** The Hawkins theme of the UI tree (the tooltip's name of [ThemeLocalKey.LocalTheme]). */
val LocalTheme: ProvidableCompositionLocal<Theme> get() = ThemeLocalKey.LocalTheme

/** The colour of [token] in [theme]. */
fun themeColor(theme: Theme, token: Token.Color): Color = ColorTokens.resolve(theme, token)

/** The colour of [token] in the default theme. */
fun tokenColor(token: Token.Color): Color = ColorTokens.colorOf(token)
