package input

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.button.ButtonVariant
import app.button.HawkinsButtonWithDefaults
import buttons.ButtonState
import com.netflix.depp.api.InputCallbacks

/** The input controls of a server-driven (Pinot) page. */
object InputComposables {

    /**
     * A Hawkins button labelled [label]: a tap tells the page's [callbacks] the button's id; it takes
     * taps only while the page's input and the button are enabled.
     */
    @Composable
    fun InputButton(callbacks: InputCallbacks, state: ButtonState, label: String) {
        HawkinsButtonWithDefaults(
            ButtonVariant.Primary,
            label,
            onClick = { callbacks.onClick(state.id) },
            enabled = callbacks.enabled && state.enabled,
        )
    }
}
