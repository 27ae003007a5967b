package theming

import androidx.compose.ui.graphics.Color
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token

/** Resolves Hawkins colour tokens to Compose colours in a theme. */
object ColorTokens {

    /** The colour [token] has in [theme]. */
    @JvmStatic
    fun resolve(theme: Theme, token: Token.Color): Color = theme[token]

    /** Same as [resolve] (the name other screens call it by). */
    @JvmStatic
    fun colorFor(theme: Theme, token: Token.Color): Color = resolve(theme, token)

    /** The colour [token] has in the SDK's (dark) theme (the discovery screens' names for it). */
    @JvmStatic
    fun colorOf(token: Token.Color): Color = resolve(Theme.a, token)

    @JvmStatic
    fun color(token: Token.Color): Color = colorOf(token)

    @JvmStatic
    fun resolve(token: Token.Color): Color = colorOf(token)
}
