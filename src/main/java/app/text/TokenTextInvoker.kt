/*
 * Stores the arguments of the token-based app.text.text overload, which takes a color token and a
 * theme instead of a line height. It forwards them unchanged when invoked in a composition.
 */
package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

import app.config.options.Typography2

import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token

/**
 * Unlike TextInvoker, this constructor places modifier, color and theme before typography and has
 * no lineHeight.
 */
class TokenTextInvoker(
    private val text: String,
    private val modifier: Modifier,
    private val color: Token.Color,
    private val theme: Theme,
    private val typography: Typography2,
    private val fontSize: TextUnit,
    private val decoration: TextDecoration,
    private val textAlign: TextAlign,
    private val letterSpacing: TextUnit,
    private val maxLines: Int,
    private val softWrap: Boolean,
    private val overflow: TextOverflow,
    private val minLines: Int,
    private val content: (TextLayoutResult) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Fields are passed in constructor order, and fontSize and letterSpacing are both
        // TextUnit, so swapping them would compile without error.
        app.text.text(
            text,
            modifier,
            color,
            theme,
            typography,
            fontSize,
            decoration,
            textAlign,
            letterSpacing,
            maxLines,
            softWrap,
            overflow,
            minLines,
            content
        )
    }
}
