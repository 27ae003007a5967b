/*
 * Packages a call to ThemedComposables.Themed as a (Composer, Int) function object that captures
 * the modifier, theme, content, size and changed flags, so the call can be made later. When
 * invoked, Themed receives the captured changed value with its lowest bit set, passed through
 * updateChangedFlags, rather than the Int given to invoke.
 */
package app.theme

import androidx.compose.runtime.Composer
import app.compose.updateChangedFlags
import androidx.compose.ui.Modifier
import com.netflix.hawkins.consumer.tokens.Theme

class ThemedComposableLambda(
    val modifier: Modifier,
    val theme: Theme,
    val content: ThemedContent,
    val size: Float,
    val changed: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, force: Int) {
        ThemedComposables.Themed(modifier, theme, content, size, composer, updateChangedFlags(changed or 1))
    }
}
