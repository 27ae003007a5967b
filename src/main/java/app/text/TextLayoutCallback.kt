/*
 * A text layout callback that ignores every layout result it receives.
 */
package app.text

import androidx.compose.ui.text.TextLayoutResult

object TextLayoutCallback : (TextLayoutResult) -> Unit {
    override fun invoke(result: TextLayoutResult) {}
}
