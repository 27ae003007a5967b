package textui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens
import typography.DescriptionTypography

/** A body text of the game-detail page, in the theme's text colour. */
@Composable
fun StyledText(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, color = ColorTokens.resolve(Theme.a, Token.Color.TextPrimary), style = DescriptionTypography.value)
}
