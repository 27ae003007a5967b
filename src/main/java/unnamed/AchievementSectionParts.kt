package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import app.config.options.Typography2
import app.text.packed
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount

// The parts DiscoveryAchievementsSection names under other names than the files that hold them.

/** The section's achievements image: an image view showing a drawable. */
typealias AchievementViewFactory = ImageViewFactory

/** The count button opens the achievements. */
typealias AchievementsProgressClickAction = OpenAchievementsAction

/** The count's text, "x of y unlocked". */
typealias deriveTextFromSeverity = AchievementUnlockOverTotalLabel

/** The count's spoken description. */
typealias deriveProgressDescription = AchievementCountLabel

/** Each update of the section's count source as a count, none while the game has no achievements. */
object AchievementCountMapper : (Any?) -> AchievementCount? {
    override fun invoke(value: Any?): AchievementCount? =
        (value as? AchievementCount)?.let(NonZeroCountFilter.nonZeroFilter)
}

/** Measures the section's styled text: subcomposes the text ([TextCompositionContent]) and places it at its size. */
class StyledTextMeasurePolicy(
    private val text: String,
    private val color: Color,
    private val typography: Typography2,
    private val fontSize: TextUnit,
    private val fontStyle: TextDecoration?,
    private val textAlign: TextAlign?,
    private val fontWeight: TextUnit,
    private val overflow: TextOverflow,
    private val includeFontPadding: Boolean,
    private val maxLines: Int,
    private val minLines: Int,
    private val onTextLayout: (TextLayoutResult) -> Unit,
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {

    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        val content = TextCompositionContent(
            text, color.value.toLong(), typography, fontSize.packed(), fontStyle ?: TextDecoration.None, textAlign,
            fontWeight.packed(), overflow.hashCode(), includeFontPadding, maxLines, minLines,
        )
        val placeables = scope.subcompose(Unit) { content(onTextLayout) }.map { it.measure(constraints) }
        return scope.layout(placeables.maxOfOrNull { it.width } ?: 0, placeables.maxOfOrNull { it.height } ?: 0) {
            placeables.forEach { it.placeRelative(0, 0) }
        }
    }
}
