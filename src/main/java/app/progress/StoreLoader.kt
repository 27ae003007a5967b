package app.progress

import app.achievements.db.AchievementRepository

/** Opens the achievements database of [store] and hands the store on ([continuation] is the shrinker's slot). */
class StoreLoader(private val store: AchievementRepository, @Suppress("UNUSED_PARAMETER") continuation: Any?) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        store.openDatabase()
        return store
    }
}
