package theming

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.netflix.hawkins.consumer.tokens.Theme

/** The composition local that carries the Hawkins theme down the UI tree (dark theme by default). */
object ThemeLocalKey {
    @JvmField
    val LocalTheme: ProvidableCompositionLocal<Theme> = staticCompositionLocalOf { Theme.Default }

    /** Same local, by the name the icon composables use. */
    val theme: ProvidableCompositionLocal<Theme> get() = LocalTheme
}
