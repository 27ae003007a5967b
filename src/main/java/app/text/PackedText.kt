package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.config.options.Typography2

/**
 * A text in a typography option with its colour, sizes and overflow as Compose packs them (a colour's
 * bits, a text unit's type in the high word and its float bits in the low word, an overflow's number):
 * the form the section's text content (unnamed.TextCompositionContent) hands them on in.
 */
@Composable
fun StyledText(
    text: String, color: Long, modifier: Modifier, typography: Typography2, fontSize: Long,
    decoration: TextDecoration, textAlign: TextAlign?, letterSpacing: Long, overflow: Int,
    softWrap: Boolean, maxLines: Int, minLines: Int, onTextLayout: (TextLayoutResult) -> Unit,
) {
    androidx.compose.material3.Text(
        text, modifier, color = Color(color.toULong()), fontSize = textUnitOf(fontSize), textDecoration = decoration,
        textAlign = textAlign, letterSpacing = textUnitOf(letterSpacing), softWrap = softWrap,
        overflow = OVERFLOWS.firstOrNull { it.hashCode() == overflow } ?: TextOverflow.Clip,
        maxLines = maxLines.coerceAtLeast(minLines), minLines = minLines, onTextLayout = onTextLayout,
        style = theming.TypographyStyles.resolve(typography),
    )
}

private val OVERFLOWS = listOf(TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible)
private const val SP = 1L shl 32
private const val EM = 2L shl 32

/** [this] as Compose packs it: its type in the high word, its value's float bits in the low word. */
fun TextUnit.packed(): Long =
    (if (isSp) SP else if (isEm) EM else 0L) or (value.toRawBits().toLong() and 0xFFFFFFFFL)

private fun textUnitOf(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed and (3L shl 32)) {
        SP -> value.sp
        EM -> value.em
        else -> TextUnit.Unspecified
    }
}
