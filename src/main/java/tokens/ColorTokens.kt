package tokens

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token

/** The Hawkins colour tokens looked up by their key (the games-menu tile's caption colour). */
object ColorTokens {
    private val byKey: Map<String, Token.Color> by lazy {
        Token.Color.Companion::class.java.methods
            .filter { it.parameterCount == 0 && Token.Color::class.java.isAssignableFrom(it.returnType) }
            .mapNotNull { runCatching { it.invoke(Token.Color.Companion) as Token.Color }.getOrNull() }
            .associateBy { it.key }
    }

    /** The colour of the token named [key] in the dark theme (unspecified for an unknown key). */
    @JvmStatic
    fun resolve(key: String, composer: Composer?): Color = byKey[key]?.let { Theme.a[it] } ?: Color.Unspecified
}
