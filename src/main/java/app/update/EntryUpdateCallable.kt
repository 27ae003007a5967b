package app.update

import app.achievements.db.AchievementDao
import java.util.concurrent.Callable

/**
 * Drops the stored entry of [achievementId] of a profile ([titleId]): entries the backend no longer lists and those
 * of removed profiles are cleaned this way. [kind] is the shrinker's tag of the lambda. Answers the rows removed.
 */
class EntryUpdateCallable(
    @JvmField val titleId: String,
    @JvmField val achievementId: String,
    @JvmField val kind: Int,
    @JvmField val dao: AchievementDao,
) : Callable<Int> {
    override fun call(): Int = dao.deleteEntry(titleId, achievementId)
}
