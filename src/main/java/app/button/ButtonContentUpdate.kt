/*
 * Captures the arguments for HawkinsButtonWithDefaults in an object, so the button is built later
 * by invoking that object.
 */
package app.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.netflix.hawkins.consumer.tokens.Theme

/**
 * variant is passed on as the style argument; every other field goes through under its own name.
 */
class ButtonContentUpdate(
    private val variant: ButtonVariant,
    private val text: String,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val theme: Theme,
    private val size: ButtonSize,
    private val enabled: Boolean
) {
    // Recomposes HawkinsButtonWithDefaults with the captured arguments.
    @Composable operator fun invoke() = HawkinsButtonWithDefaults(
        style = variant,
        text = text,
        onClick = onClick,
        modifier = modifier,
        theme = theme,
        size = size,
        enabled = enabled
    )
}
