/*
 * Formats the current achievement count as a localized unlocked-over-total string and returns null
 * while no count is available. It works like AchievementCountLabel but reads a different string
 * resource.
 */
package unnamed

import android.content.Context
import android.icu.text.MessageFormat
import androidx.compose.runtime.State
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.nfgsdk.R

class AchievementUnlockOverTotalLabel(
    private val achievementCount: State<AchievementCount?>,
    private val context: Context
) : () -> String? {

    companion object {
        /**
         * These map keys must match the argument names inside the string resource's pattern, so
         * the keys and the resource have to change together.
         */
        private var unlockedKey = OpenAchievementsLambda.decode("")
        private var totalKey = OpenAchievementsLambda.decode("")
    }

    override fun invoke(): String? {
        val achievementCount = achievementCount.value ?: return null
        return MessageFormat.format(
            context.getString(R.string.achievement_count_unlock_over_total),
            mapOf(
                unlockedKey to achievementCount.unlocked,
                totalKey to achievementCount.total
            )
        )
    }
}
