package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.style.StyleSpec
import com.netflix.hawkins.consumer.icons.HawkinsIcon

/** The Hawkins button's content under the holder name its restart lambda ([ButtonRecomposeContent]) calls. */
object ButtonComposables {
    @Composable
    fun ButtonContent(
        onClick: () -> Unit, colors: ButtonColors, styleSpec: StyleSpec, border: BorderStroke?, textStyle: TextStyle,
        size: ButtonSize, enabled: Boolean, text: String?, interactionSource: MutableInteractionSource, modifier: Modifier?,
        leadingIcon: HawkinsIcon?, trailingIcon: HawkinsIcon?,
    ) = app.button.ButtonContent(onClick, colors, styleSpec, border, textStyle, size, enabled, text, interactionSource, modifier, leadingIcon, trailingIcon)
}
