package app.progress

import app.achievements.db.AchievementDao
import app.achievements.db.AchievementRepository
import kotlinx.coroutines.flow.map

/** How many achievements the profile [profileGuid] has stored in the opened store (the total of its count), read again whenever the stored entries change. */
class CountQuery(private val profileGuid: String, @Suppress("UNUSED_PARAMETER") continuation: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(store: Any?): Any? {
        val repository = store as AchievementRepository
        return (repository.openDatabase().dao as AchievementDao).changes.map { repository.queryEntries(profileGuid).size }
    }
}
