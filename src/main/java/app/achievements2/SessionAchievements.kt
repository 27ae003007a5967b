package app.achievements2

import app.achievements3.AchievementSource
import com.netflix.games.progression.achievements.db.AchievementEntry

/**
 * A fetched list of achievement entries and how the fetch ended. (The first commit's Java interface, as Kotlin:
 * its implementations override the two getters with data-class properties, which Kotlin allows only for Kotlin
 * declarations.)
 */
interface SessionAchievements {
    val achievements: List<AchievementEntry>?

    val session: AchievementSource
}
