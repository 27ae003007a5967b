package text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens
import typography.Typography

/** A text in a Hawkins colour token and a Hawkins [style], at [fontSize] (else the style's), cut after [maxLines] as [overflow] says. */
@Composable
fun ThemedText(
    text: String,
    modifier: Modifier = Modifier,
    color: Token.Color,
    style: Typography,
    fontSize: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        text = text, modifier = modifier, color = ColorTokens.resolve(Theme.a, color), fontSize = fontSize,
        overflow = overflow, softWrap = softWrap, maxLines = maxLines, style = style.value,
    )
}
