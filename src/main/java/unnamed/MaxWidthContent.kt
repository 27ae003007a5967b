/*
 * Composes the text content with a MaxLineWidthMeasurer bound to the shared reference, so each
 * layout pass writes the widest line width there.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextLayoutResult
import kotlin.jvm.internal.Ref

class MaxWidthContent(
    private val textContent: @Composable ((TextLayoutResult) -> Unit) -> Unit,
    private val maxWidthRef: Ref.ObjectRef<Int?>
) {
    @Composable
    operator fun invoke() {
        textContent(MaxLineWidthMeasurer(maxWidthRef))
    }
}
