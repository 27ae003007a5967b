package app.achievements

import android.content.Context
import app.achievements2.EntryRequest

/** Refreshing a profile's stored achievements from the backend (the notification sync's name for the list's load). */
object AchievementStore {
    suspend fun refreshEntries(guid: String, context: Context, db: app.achievements.db.AchievementRepository, client: EntryRequest) =
        AchievementRepository.agent.syncAchievements(guid, context, db, client)
}
