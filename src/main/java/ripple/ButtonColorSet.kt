package ripple

import androidx.compose.ui.graphics.Color
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token

/** A button's pressed (ripple) colour: the colour [token] has in [theme]. */
class ButtonColorSet(val theme: Theme, val token: Token.Color) {
    val color: Color get() = theme[token]
}
