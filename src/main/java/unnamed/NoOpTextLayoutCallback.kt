/*
 * Text layout callback that does nothing, offered as one shared instance for callers that need no
 * layout result.
 */
package unnamed

import androidx.compose.ui.text.TextLayoutResult

class NoOpTextLayoutCallback : (TextLayoutResult) -> Unit {
    companion object {
        @kotlin.jvm.JvmField
        val noOp: (TextLayoutResult) -> Unit = NoOpTextLayoutCallback()
    }

    override fun invoke(p0: TextLayoutResult) {
        // no operation
    }
}
