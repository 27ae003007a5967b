/*
 * Wraps an unlocked count and a total count into an AchievementCount, passing both values through
 * unchanged.
 */
package app.achievements

import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount

object AchievementCountLambda {
    private val DEFAULT_MESSAGE: String = StringDecoder.decodeString("")
    suspend operator fun invoke(unlocked: Int, total: Int): AchievementCount {
        return AchievementCount(unlocked, total)
    }
}
