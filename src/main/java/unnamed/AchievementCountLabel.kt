/*
 * Builds an accessibility label from the current achievement count by filling a localized ICU
 * message pattern with named unlocked and total arguments. It returns null until a count is
 * present.
 */
package unnamed

import android.content.Context
import android.icu.text.MessageFormat
import androidx.compose.runtime.State
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.nfgsdk.R

class AchievementCountLabel(
    private val achievementCount: State<AchievementCount?>,
    private val context: Context
) : () -> String? {

    companion object {
        private var totalKey = OpenAchievementsLambda.decode("")
        private var unlockedKey = OpenAchievementsLambda.decode("")
    }

    override fun invoke(): String? {
        // A missing count yields a null label instead of a pattern with unfilled arguments.
        val current = achievementCount.value ?: return null
        return MessageFormat.format(
            context.getString(R.string.achievement_count_label_with_count_a11y),
            mapOf(
                unlockedKey to current.unlocked,
                totalKey to current.total
            )
        )
    }
}
