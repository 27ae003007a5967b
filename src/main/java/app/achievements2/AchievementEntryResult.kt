package app.achievements2

import app.achievements.common.AchievementSource
import com.netflix.games.progression.achievements.db.AchievementEntry

/** The answer to a request about one achievement entry: how it ended and, when there is one, the entry. */
interface AchievementEntryResult {
    val session: AchievementSource
    val entry: AchievementEntry?

    fun status(): AchievementSource = session

    fun entry(): AchievementEntry? = entry
}
