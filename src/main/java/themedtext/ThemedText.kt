package themedtext

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens
import typography.Typography

/** [text] in the colour [color] has in [theme], with [typography]'s style (the tooltip's text). */
@Composable
fun ThemedText(text: String, color: Token.Color, theme: Theme, typography: Typography, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, color = ColorTokens.resolve(theme, color), style = typography.value)
}
