package text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens

/** A text in a Hawkins colour token (resolved in the dark theme) and a text style. */
@Composable
fun ThemedText(
    text: String,
    color: Token.Color,
    style: TextStyle,
    textAlign: TextAlign? = null,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(text = text, modifier = modifier, color = ColorTokens.resolve(Theme.a, color), textAlign = textAlign, style = style, maxLines = maxLines)
}
