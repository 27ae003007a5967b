package app.achievements.common

import achievement.AchievementEventSink
import achievement.AchievementLogger
import com.netflix.cl.model.game.AchievementActionType
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

/** Reading the backend's achievement values. */
object Lookup {
    /** The reader of the backend's times for [context] (one for every context). */
    @JvmStatic
    fun forContext(@Suppress("UNUSED_PARAMETER") context: android.content.Context?): Lookup = this

    /**
     * The epoch milliseconds of an ISO-8601 date-time the backend sent for [achievementId]; an unreadable one is
     * reported (as an error of [action]) and gives null.
     */
    @JvmStatic
    fun parseTimestamp(value: String, action: AchievementActionType, achievementId: String?, logger: AchievementEventSink): Long? =
        try {
            OffsetDateTime.parse(value).toInstant().toEpochMilli()
        } catch (e: DateTimeParseException) {
            AchievementLogger.reportError(AchievementSource.UNKNOWN, action, achievementId, e)
            null
        }
}
