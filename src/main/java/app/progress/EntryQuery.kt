package app.progress

import app.achievements.db.AchievementRepository

/** The stream of the profile [profileGuid]'s entries in one of [states], read again whenever the entries change. */
class EntryQuery(
    private val profileGuid: String,
    private val states: List<Priority>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (Any?) -> Any? {
    override suspend fun invoke(store: Any?): Any? = (store as AchievementRepository).observeEntries(profileGuid, states)
}
