/*
 * Draws a Material 3 button from values held in the object when it is invoked from composable
 * code. The invoke call sets a size-dependent minimum height, 4 dp corners, no elevation and 16 dp
 * horizontal padding. It then picks one content layout: leading icon, gap and text; text, gap and
 * trailing icon in a row; or text alone.
 */
package app.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import app.strings.StringResolver

class ButtonSurfaceContent(
	private val modifier: Modifier,
	private val size: ButtonSize,
	private val onClick: () -> Unit,
	private val enabled: Boolean,
	private val colors: ButtonColors,
	private val border: BorderStroke,
	private val interactionSource: MutableInteractionSource,
	private val changed: Int,
	private val leadingIcon: HawkinsIcon?,
	private val iconChanged: Int,
	private val trailingIcon: HawkinsIcon?,
	private val label: String?,
	private val textStyle: TextStyle
) {
	@Composable
	operator fun invoke() {
		val buttonMinWidth = ButtonDefaults.MinWidth
		// The when has no else branch, so each ButtonSize must be listed here; heights rise by 8
		// dp, from Small at 32 to Large at 48.
		val buttonMinHeight = when (size) {
			ButtonSize.Small -> 32.dp
			ButtonSize.Medium -> 40.dp
			ButtonSize.Large -> 48.dp
		}

		// defaultMinSize applies these minimums only where the caller's modifier leaves that
		// dimension unconstrained.
		Button(
			onClick = onClick,
			modifier = modifier.defaultMinSize(
				minWidth = buttonMinWidth,
				minHeight = buttonMinHeight
			),
			enabled = enabled,
			shape = RoundedCornerShape(4.dp),
			colors = colors,
			elevation = null,
			border = border,
			contentPadding = PaddingValues(
				horizontal = 16.dp,
				vertical = 0.dp
			),
			interactionSource = interactionSource,
			content = {
				// The leading icon takes precedence over the trailing one
				if (leadingIcon != null) {
					// The spacer is drawn even when label is null, leaving an 8 dp gap after the
					// icon.
					ButtonIcon(size, leadingIcon)
					IconSpacer()
					ButtonText(label, textStyle)
				} else if (trailingIcon != null) {
					// The weighted text takes whatever width the spacer and icon leave, so the
					// icon sits at the row's end.
					Row(
						modifier = Modifier
							.width(IntrinsicSize.Max)
							.fillMaxWidth(),
						verticalAlignment = Alignment.CenterVertically,
						horizontalArrangement = Arrangement.Start
					) {
						// Text is written inline rather than through ButtonText so it can carry
						// the row weight.
						label?.let {
							Text(
								text = StringResolver.resolve(LocalContext.current, it),
								modifier = Modifier.weight(1.0f),
								overflow = TextOverflow.Ellipsis,
								maxLines = 3,
								style = textStyle
							)
						}
						IconSpacer()
						ButtonIcon(size, trailingIcon)
					}
				} else {
					// No icon just render text
					ButtonText(label, textStyle)
				}
			}
		)
	}
}
