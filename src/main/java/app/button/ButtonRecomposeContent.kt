/*
 * Holds every argument of a button call and replays it on demand: invoking the object from
 * composable code forwards the stored values to ButtonComposables.ButtonContent.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import app.style.StyleSpec

/**
 * Constructor values are fixed for the object's lifetime, so drawing a button with different
 * settings takes a new instance.
 */
class ButtonRecomposeContent(
	private val onClick: () -> Unit,
	private val colors: ButtonColors,
	private val styleSpec: StyleSpec,
	private val border: BorderStroke,
	private val textStyle: TextStyle,
	private val size: ButtonSize,
	private val enabled: Boolean,
	private val label: String?,
	private val interactionSource: MutableInteractionSource,
	private val modifier: Modifier,
	private val leadingIcon: HawkinsIcon?,
	private val trailingIcon: HawkinsIcon?,
	private val changed: Int,
	private val changed1: Int
) {
	@Composable
	operator fun invoke() {
		// The stored label becomes the text argument; each other forwarded value goes to the
		// parameter of the same name.
		ButtonComposables.ButtonContent(
			onClick = onClick,
			colors = colors,
			styleSpec = styleSpec,
			border = border,
			textStyle = textStyle,
			size = size,
			enabled = enabled,
			text = label,
			interactionSource = interactionSource,
			modifier = modifier,
			leadingIcon = leadingIcon,
			trailingIcon = trailingIcon
		)
	}
}
