package app.achievements3

import com.netflix.games.progression.achievements.Achievement

/** The outcome of an achievement call about one achievement: how it ended and the achievement. */
interface AsyncOperation {
    val status: AchievementSource
    val achievement: Achievement
}

/** The game's unlock result. */
typealias UnlockResult = AsyncOperation

/** An unlock result that is not a success (or not the stored achievement): [AchievementRecord]. */
typealias UnlockResultImpl = AchievementRecord
