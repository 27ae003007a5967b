package text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens
import typography.Typography

/** A text in a Hawkins colour token (resolved in the dark theme) and a Hawkins [typography]. */
@Composable
fun ThemedText(
    modifier: Modifier = Modifier,
    color: Token.Color,
    text: String,
    typography: Typography,
    alignment: TextAlign? = null,
) {
    Text(text = text, modifier = modifier, color = ColorTokens.resolve(Theme.a, color), textAlign = alignment, style = typography.value)
}

/** A body text in the theme's primary text colour (the game-detail page's lists). */
@Composable
fun ThemedText(text: String, modifier: Modifier = Modifier) {
    ThemedText(modifier = modifier, color = Token.Color.TextPrimary, text = text, typography = typography.DescriptionTypography)
}
