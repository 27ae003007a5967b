/*
 * Holds every argument for HawkinsButton, including two icons, so that the button is drawn later
 * when the instance is invoked inside a composition.
 */
package app.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.Theme

/**
 * icon becomes leadingIcon and secondaryIcon becomes trailingIcon, while variant is passed as
 * style.
 */
class ButtonWithIcons(
    private val variant: ButtonVariant,
    private val text: String,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val theme: Theme,
    private val size: ButtonSize,
    private val icon: HawkinsIcon,
    private val secondaryIcon: HawkinsIcon,
    private val enabled: Boolean
) {
    // Recomposes HawkinsButton with the captured arguments.
    @Composable operator fun invoke() = HawkinsButton(
        style = variant,
        text = text,
        onClick = onClick,
        modifier = modifier,
        theme = theme,
        size = size,
        leadingIcon = icon,
        trailingIcon = secondaryIcon,
        enabled = enabled
    )
}
