package app.achievements3

import com.netflix.games.progression.achievements.Achievement

/** The game's list of achievements: how the listing ended and, on success, the achievements with their states. */
open class AchievementListResult(val status: AchievementSource, val achievements: List<Achievement>?) {
    override fun toString(): String = "AchievementListResult(status=$status, achievements=$achievements)"
}

/** A listing that failed with [status]. */
class AchievementListError(status: AchievementSource) : AchievementListResult(status, null)

/** A result with a value of type [T] (a list of achievements is also the listing's [achievements]). */
open class AchievementResult<T>(status: AchievementSource, val value: T? = null) :
    AchievementListResult(status, (value as? List<*>)?.filterIsInstance<Achievement>())

/** A successful result. */
class AchievementSuccess<T>(value: T) : AchievementResult<T>(AchievementSource.SUCCESS, value)
