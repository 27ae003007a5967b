package app.achievements

import android.content.Context
import achievement.AchievementLogger
import app.achievements2.EntryRequest
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.service.user.UserAgent

/**
 * Fetches the current profile's achievements for the achievements screens: the game's list is loaded from the
 * backend into [repository] (as the loader's sync does), then the profile's stored entries are answered;
 * null when no profile is selected.
 */
class AchievementFetcher(
    private val context: Context,
    private val userAgent: UserAgent?,
    @Suppress("UNUSED_PARAMETER") logger: AchievementLogger,
    private val repository: app.achievements.db.AchievementRepository,
    private val client: EntryRequest,
) {
    suspend fun fetchEntries(): List<AchievementEntry>? {
        val profileGuid = userAgent?.currentProfileGuid ?: return null
        AchievementRepository.agent.syncAchievements(profileGuid, context, repository, client)
        return repository.queryEntries(profileGuid)
    }
}
