package app.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.config.options.Typography2
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.TypographyStyles

// The Hawkins text composables ([TextInvoker], [TokenTextInvoker]) and the semantics helpers of
// the design system's text field.

/** The typography option the enclosing Hawkins content uses (null: each text names its own). */
val LocalTypography: ProvidableCompositionLocal<Typography2?> = staticCompositionLocalOf { null }

/** The semantics key of a text's "set text" action (AccessibilityActionSetter). */
val TextKey = SemanticsActions.SetText

/** Whether the class AccessibilityActionSetter looks up exists (checked once per process). */
@Volatile
var cachedFlag: Boolean? = null

/** A text in a typography option; [fontSize]/[letterSpacing]/[lineHeight] override it when specified. */
@Composable
fun text(
    text: String,
    fontSize: TextUnit,
    modifier: Modifier,
    typography: Typography2,
    letterSpacing: TextUnit,
    decoration: TextDecoration,
    textAlign: TextAlign,
    lineHeight: TextUnit,
    maxLines: Int,
    softWrap: Boolean,
    overflow: TextOverflow,
    minLines: Int,
    content: (TextLayoutResult) -> Unit,
) {
    Text(
        text = text, modifier = modifier, fontSize = fontSize, letterSpacing = letterSpacing,
        textDecoration = decoration, textAlign = textAlign, lineHeight = lineHeight, overflow = overflow,
        softWrap = softWrap, maxLines = maxLines, minLines = minLines, onTextLayout = content,
        style = TypographyStyles.resolve(typography),
    )
}

/** A text in a typography option and a colour token of [theme]. */
@Composable
fun text(
    text: String,
    modifier: Modifier,
    color: Token.Color,
    theme: Theme,
    typography: Typography2,
    fontSize: TextUnit,
    decoration: TextDecoration,
    textAlign: TextAlign,
    letterSpacing: TextUnit,
    maxLines: Int,
    softWrap: Boolean,
    overflow: TextOverflow,
    minLines: Int,
    content: (TextLayoutResult) -> Unit,
) {
    Text(
        text = text, modifier = modifier, color = theme[color], fontSize = fontSize,
        letterSpacing = letterSpacing, textDecoration = decoration, textAlign = textAlign, overflow = overflow,
        softWrap = softWrap, maxLines = maxLines, minLines = minLines, onTextLayout = content,
        style = TypographyStyles.resolve(typography),
    )
}
