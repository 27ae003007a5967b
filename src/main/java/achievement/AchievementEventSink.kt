package achievement

import app.achievements3.AchievementSource
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.games.progression.achievements.Achievement

/** Where the achievement code reports its client-logging events ([AchievementLogger]). */
interface AchievementEventSink {
    /** An unlock delivered [count] tries late. */
    fun alog(count: Int, name: String, achievementIds: List<String>, metadata: AchievementMetadata?) =
        AchievementLogger.reportUnlock(count, name, achievementIds, metadata)

    /** The end of a listing of the game's achievements. */
    fun logListEnd(source: AchievementSource, achievements: List<Achievement>?, done: Boolean, metadata: AchievementMetadata?) =
        AchievementLogger.reportListing(source, achievements, done, metadata)
}
