/*
 * Small composable pieces shared by the button layouts: an icon whose alignment depends on button
 * size, a resolved and ellipsized label, and a fixed horizontal gap. The surface content combines
 * them into leading-icon, trailing-icon and text-only layouts.
 */
package app.button

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import app.strings.StringResolver
import app.icons.HawkinsIcons
import app.icons.IconAlignment

/**
 * Renders the button icon; small buttons use the leading variant, all others the trailing one.
 */
@Composable
fun ButtonIcon(size: ButtonSize, icon: HawkinsIcon) {
    HawkinsIcons.ColoredIcon(
        icon = icon,
        null,
        alignment = when (size) {
            // Only Small maps to Start; Medium, Large and any other size fall through to End.
            ButtonSize.Small -> IconAlignment.Start

            else -> IconAlignment.End
        }
    )
}

/**
 * Renders the button text, ellipsized after three lines
 */
@Composable
fun ButtonText(text: String?, textStyle: TextStyle) {
    // A null text emits nothing at all, so callers may pass it unchecked.
    text?.let {
        Text(
            text = StringResolver.resolve(LocalContext.current, text),
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = textStyle
        )
    }
}

@Composable
fun IconSpacer() {
    Spacer(Modifier.width(8.dp))
}
