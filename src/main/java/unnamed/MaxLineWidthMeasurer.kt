/*
 * Text layout callback that writes the pixel width of the widest laid-out line into a shared
 * reference, so any code holding the same reference can read the value after layout.
 */
package unnamed

import androidx.compose.ui.text.TextLayoutResult
import kotlin.jvm.internal.Ref
import kotlin.math.ceil

class MaxLineWidthMeasurer(private val maxWidthRef: Ref.ObjectRef<Int?>) :
    (TextLayoutResult) -> Unit {
    companion object {
        @kotlin.jvm.JvmField
        var paramName: String = OpenAchievementsLambda.decode("")
    }

    override fun invoke(textLayout: TextLayoutResult) {
        // widest line, each width rounded up; a layout without lines throws
        val maxWidth =
            textLayout.run {
                0 until lineCount
            }.maxOf {
                // Example: a line running from 10.2 to 110.5 is 100.3 wide and is stored as 101.
                ceil(
                    textLayout.getLineRight(lineIndex = it) -
                        textLayout.getLineLeft(lineIndex = it)
                ).toInt()
            }
        maxWidthRef.element = maxWidth
    }
}
