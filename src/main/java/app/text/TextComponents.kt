package app.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.config.options.Typography2
import app.gamecards.invokeComposable
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Token
import theming.ColorTokens
import theming.TypographyStyles

/**
 * The Hawkins text composables in the form the games-menu tile calls them (with the composer, the
 * changed flags and the mask of the arguments left to their defaults, bit i for argument i).
 */
object TextComponents {

    /** A text in a typography option, in [color] (default: the theme's primary text colour). */
    @JvmStatic
    fun ThemedText(
        text: String, modifier: Modifier?, color: Color?, colorToken: Token.Color?, typography: Typography2,
        fontSize: Any?, fontStyle: Any?, fontWeight: Any?, lineHeight: Any?, overflow: Any?, softWrap: Boolean,
        minLines: Int, maxLines: Int, onTextLayout: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        val given = { bit: Int -> defaults and (1 shl bit) == 0 }
        val resolved = when {
            given(2) && color != null -> color
            given(3) && colorToken != null -> ColorTokens.resolve(Theme.a, colorToken)
            else -> ColorTokens.resolve(Theme.a, Token.Color.TextPrimary)
        }
        invokeComposable(composer) {
            HawkinsText(
                text, if (given(1)) modifier ?: Modifier else Modifier, resolved, TypographyStyles.resolve(typography),
                if (given(5)) unit(fontSize) else TextUnit.Unspecified, if (given(8)) unit(lineHeight) else TextUnit.Unspecified,
                if (given(9)) overflow(overflow) else TextOverflow.Clip, if (given(10)) softWrap else true,
                if (given(11)) minLines else 1, if (given(12)) maxLines else Int.MAX_VALUE,
            )
        }
    }

    /** A text in a resolved [color] and a typography option. */
    @JvmStatic
    fun StyledText(
        text: String, color: Color, modifier: Modifier?, typography: Typography2, fontSize: Any?, fontStyle: Any?,
        fontWeight: Any?, lineHeight: Any?, overflow: Any?, softWrap: Boolean, minLines: Int, maxLines: Int,
        onTextLayout: Any?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        val given = { bit: Int -> defaults and (1 shl bit) == 0 }
        invokeComposable(composer) {
            HawkinsText(
                text, if (given(2)) modifier ?: Modifier else Modifier, color, TypographyStyles.resolve(typography),
                if (given(4)) unit(fontSize) else TextUnit.Unspecified, if (given(7)) unit(lineHeight) else TextUnit.Unspecified,
                if (given(8)) overflow(overflow) else TextOverflow.Clip, if (given(9)) softWrap else true,
                if (given(10)) minLines else 1, if (given(11)) maxLines else Int.MAX_VALUE,
            )
        }
    }

    /**
     * A text in [textColor] (by default [color]) and [textStyle]: a typography option, a discovery
     * typography or a Compose text style (the profile gate's texts call it so).
     */
    @Composable
    fun StyledText(
        text: String, modifier: Modifier = Modifier, color: Color = ColorTokens.resolve(Theme.a, Token.Color.TextPrimary),
        textColor: Color = color, textStyle: Any, textAlign: TextAlign? = null, fontSize: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip, softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE,
    ) {
        val style = when (textStyle) {
            is Typography2 -> TypographyStyles.resolve(textStyle)
            is typography.Typography -> textStyle.value
            is TextStyle -> textStyle
            else -> TextStyle.Default
        }
        Text(text, modifier, color = textColor, fontSize = fontSize, textAlign = textAlign, overflow = overflow, softWrap = softWrap, maxLines = maxLines, style = style)
    }

    /** A text in the theme's primary text colour and a Compose text [style] (a loading placeholder's line). */
    @Composable
    fun ThemedText(text: String, modifier: Modifier = Modifier, style: TextStyle) {
        Text(text, modifier, color = ColorTokens.resolve(Theme.a, Token.Color.TextPrimary), style = style)
    }

    /**
     * A text in the typography option [style] and the theme's primary text colour, [minLines] to
     * [maxLines] high (the Pinot cards' title and overlay lines).
     */
    @Composable
    fun ThemedText(
        text: String, modifier: Modifier = Modifier, style: Typography2, fontSize: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip, softWrap: Boolean = true, minLines: Int = 1, maxLines: Int = Int.MAX_VALUE,
    ) {
        HawkinsText(
            text, modifier, ColorTokens.resolve(Theme.a, Token.Color.TextPrimary), TypographyStyles.resolve(style),
            fontSize, TextUnit.Unspecified, overflow, softWrap, minLines, maxLines,
        )
    }

    /** [ThemedText] in the typography option [value] (the Pinot cards' placeholder and label lines). */
    @Composable
    fun ThemedText(text: String, modifier: Modifier = Modifier, value: Typography2, minLines: Int = 1, maxLines: Int = Int.MAX_VALUE) =
        ThemedText(text, modifier, style = value, minLines = minLines, maxLines = maxLines)

    /** A text in a resolved [color] and the typography option [style] (a Pinot card's footer). */
    @Composable
    fun StyledText(
        text: String, color: Color, modifier: Modifier, style: Typography2, overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true, maxLines: Int = Int.MAX_VALUE,
    ) {
        HawkinsText(text, modifier, color, TypographyStyles.resolve(style), TextUnit.Unspecified, TextUnit.Unspecified, overflow, softWrap, 1, maxLines)
    }

    private fun unit(value: Any?): TextUnit = value as? TextUnit ?: TextUnit.Unspecified

    private fun overflow(value: Any?): TextOverflow = value as? TextOverflow ?: TextOverflow.Clip

    /**
     * A text in the colour token [color] and [textStyle]: a typography option, the section styles
     * (app.config.options.TextStyles2: a section's title style) or a Compose text style (the
     * discovery sections' title block).
     */
    @Composable
    fun ThemedText(text: String, modifier: Modifier = Modifier, color: Token.Color = Token.Color.TextPrimary, textStyle: Any) {
        val style = when (textStyle) {
            is Typography2 -> TypographyStyles.resolve(textStyle)
            is app.config.options.TextStyles2 -> textStyle.SectionTitle
            is TextStyle -> textStyle
            else -> TextStyle.Default
        }
        Text(text, modifier, color = ColorTokens.resolve(Theme.a, color), style = style)
    }

    /** A text in the theme's primary text colour and a Compose text [style] (a section's title). */
    @Composable
    fun Text(text: String, modifier: Modifier = Modifier, style: TextStyle) {
        Text(text, modifier, color = ColorTokens.resolve(Theme.a, Token.Color.TextPrimary), style = style)
    }
}

@Composable
private fun HawkinsText(
    text: String, modifier: Modifier, color: Color, style: TextStyle, fontSize: TextUnit, lineHeight: TextUnit,
    overflow: TextOverflow, softWrap: Boolean, minLines: Int, maxLines: Int,
) {
    Text(
        text, modifier, color = color, fontSize = fontSize, lineHeight = lineHeight, overflow = overflow,
        softWrap = softWrap, maxLines = maxLines.coerceAtLeast(minLines), minLines = minLines, style = style,
    )
}

/** A text in a resolved [color] and a text [style] (the menu's brand header). */
@Composable
fun StyledText(text: String, color: Color, modifier: Modifier, style: TextStyle) {
    Text(text, modifier, color = color, style = style)
}

/** A text in the typography option [fontId] and the theme's primary text colour, [minLines] to [maxLines] high. */
@Composable
fun ThemedText(text: String, modifier: Modifier = Modifier, fontId: Typography2, maxLines: Int = Int.MAX_VALUE, minLines: Int = 1) {
    HawkinsText(
        text, modifier, ColorTokens.resolve(Theme.a, Token.Color.TextPrimary), TypographyStyles.resolve(fontId),
        TextUnit.Unspecified, TextUnit.Unspecified, TextOverflow.Ellipsis, true, minLines, maxLines,
    )
}
