package theme

import androidx.compose.ui.graphics.Color
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token

/** Hawkins colour tokens resolved in the SDK's (dark) theme, as the discovery screens name them. */
object ColorTokens {
    @JvmStatic
    fun colorOf(token: Token.Color): Color = theming.ColorTokens.resolve(Theme.a, token)

    @JvmStatic
    fun resolve(token: Token.Color): Color = colorOf(token)
}
