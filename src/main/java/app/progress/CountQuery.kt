package app.progress

import app.achievements.db.AchievementRepository

/** How many achievements the profile [profileGuid] has stored in the opened store (the total of its count). */
class CountQuery(private val profileGuid: String, @Suppress("UNUSED_PARAMETER") continuation: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(store: Any?): Any? = (store as AchievementRepository).queryEntries(profileGuid).size
}
