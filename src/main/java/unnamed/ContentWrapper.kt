/*
 * Composable holder that calls the stored content with the stored text layout callback, so the
 * pair can be captured once and composed later.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextLayoutResult

class ContentWrapper(
    private val content: @Composable ((TextLayoutResult) -> Unit) -> Unit,
    private val contentBlock: (TextLayoutResult) -> Unit
) {
    @Composable
    operator fun invoke() {
        content(contentBlock)
    }
}
