/*
 * Handles a set-text accessibility action by storing the given string in the shared state and
 * reporting success.
 */
package app.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString

class AnnotatedStringSetter(
    private val state: MutableState<AnnotatedString?>,
) : (AnnotatedString) -> Boolean {

    override fun invoke(string: AnnotatedString): Boolean {
        val typographyLocal = LocalTypography
        state.value = string
        return true
    }
}
