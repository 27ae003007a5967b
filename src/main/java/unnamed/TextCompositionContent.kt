/*
 * Holds every text styling setting. When composed, it passes them, together with the given layout
 * callback, to StyledText with a plain Modifier, so the caller's callback decides what happens
 * with each layout result.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import app.config.options.Typography2
import app.text.StyledText

class TextCompositionContent(
    private val text: String,
    private val fontSize: Long,
    private val fontWeight: Typography2,
    private val color: Long,
    private val textStyle: TextDecoration,
    private val textAlign: TextAlign?,
    private val lineHeight: Long,
    private val overflow: Int,
    private val softWrap: Boolean,
    private val maxLines: Int,
    private val minLines: Int
) {

    companion object {
        @kotlin.jvm.JvmField
        var paramName = OpenAchievementsLambda.decode("")
    }

    @Composable
    operator fun invoke(lambdaResult: (TextLayoutResult) -> Unit) {
        // The arguments go by position, so their order must match StyledText's parameter order.
        // fontSize, color and lineHeight are passed as raw Long values without conversion.
        StyledText(
            text,
            fontSize,
            Modifier,
            fontWeight,
            color,
            textStyle,
            textAlign,
            lineHeight,
            overflow,
            softWrap,
            maxLines,
            minLines,
            lambdaResult
        )
    }
}
