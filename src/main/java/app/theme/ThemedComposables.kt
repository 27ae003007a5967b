package app.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.gamecards.invokeComposable
import com.netflix.hawkins.consumer.tokens.Theme
import theming.ThemeLocalKey

/** Content drawn in a Hawkins theme it is handed (as [app.theme2.AppTheme.ThemedContent]'s content). */
typealias ThemedContent = @Composable (Theme) -> Unit

object ThemedComposables {
    /**
     * [content] in [theme] (provided as the local Hawkins theme the UI kit's pieces read), in a box
     * laid out by [modifier], its texts scaled by [size] (the font scale; 0 or less keeps the device's).
     */
    @Composable
    fun Themed(modifier: Modifier, theme: Theme, content: ThemedContent, size: Float) {
        val density = LocalDensity.current
        val scaled = if (size > 0f) Density(density.density, size) else density
        CompositionLocalProvider(ThemeLocalKey.LocalTheme provides theme, LocalDensity provides scaled) {
            Box(modifier) { content(theme) }
        }
    }
}

/** [ThemedComposables.Themed] called with the composer (the restart lambda's form). */
fun ThemedComposables.Themed(modifier: Modifier, theme: Theme, content: ThemedContent, size: Float, composer: Composer, changed: Int) =
    invokeComposable(composer) { Themed(modifier, theme, content, size) }
