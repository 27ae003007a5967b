package app.update

import app.achievements.db.AchievementDao
import app.achievements.db.AchievementStatus
import java.util.concurrent.Callable

/**
 * Drops the stored entry of [achievementId] of a profile ([titleId]): entries the backend no longer lists and those
 * of removed profiles are cleaned this way. [kind] is the shrinker's tag of the lambda. Answers the rows removed.
 * Made with a [value] (the DAO's transaction bodies, AchievementSync), it updates the entry instead: kind 1 sets
 * its count (tries / progress) to [value], kind 0 its state to the state of key [value]; it answers the rows changed.
 */
class EntryUpdateCallable(
    @JvmField val titleId: String,
    @JvmField val achievementId: String,
    @JvmField val kind: Int,
    @JvmField val dao: AchievementDao,
) : Callable<Int> {
    @JvmField
    var value: Int? = null

    constructor(dao: AchievementDao, titleId: String, value: Int, achievementId: String, kind: Int) : this(titleId, achievementId, kind, dao) {
        this.value = value
    }

    override fun call(): Int {
        val update = value ?: return dao.deleteEntry(titleId, achievementId)
        return if (kind == 1) {
            dao.setCount(titleId, achievementId, update)
        } else {
            dao.setStatus(titleId, listOf(achievementId), AchievementStatus.fromKey(update))
        }
    }
}
