/*
 * A no-op text layout callback that discards each result passed in.
 */
package app.text

import androidx.compose.ui.text.TextLayoutResult

object TextLayoutIgnorer : (TextLayoutResult) -> Unit {
    override fun invoke(result: TextLayoutResult) {}
}
