package app.achievements

import android.content.Context
import app.achievements.db.AchievementRepository
import app.achievements.db.AchievementStatus
import app.achievements2.AchievementFetcher
import app.achievements2.EntryRequest
import app.achievements2.RepositoryClient
import app.achievements3.AchievementSource
import com.netflix.games.progression.achievements.db.AchievementEntry

/**
 * Loads a profile's achievements from the backend into the store: the backend's list replaces the stored entries
 * (entries it no longer lists are dropped), except that an unlock the game made and that is still waiting to be sent
 * keeps its pending state, time and tries while the backend does not have it unlocked yet.
 */
class AchievementSync {
    /** Sends the profile's pending unlocks (the notification sync's helper, AchievementSync2). */
    suspend fun syncAchievements(profileGuid: String, repository: AchievementRepository, client: EntryRequest, logger: achievement.AchievementEventSink) =
        AchievementSyncer().syncPendingEntries(profileGuid, repository, client, logger)

    companion object {
    suspend fun syncAchievements(
        profileGuid: String,
        context: Context,
        repository: AchievementRepository,
        client: EntryRequest,
    ): AchievementSource {
        val request = client as RepositoryClient
        val graphQLRepository = request.repository ?: return AchievementSource.NOT_INITIALIZED
        val result = AchievementFetcher(profileGuid, graphQLRepository, request.client).fetchAchievements()
        @Suppress("UNCHECKED_CAST")
        val fetched = result.achievements as List<AchievementEntry>?
        if (fetched == null || fetched.isEmpty()) {
            return result.session
        }
        val pending = repository.queryEntries(profileGuid).filter { it.n == AchievementStatus.PENDING }.associateBy { it.b }
        val merged = fetched.map { entry ->
            val local = pending[entry.b]
            if (local != null && !AchievementStatus.isUnlocked(entry.n)) entry.copy(h = local.h, n = local.n, o = local.o) else entry
        }
        repository.reconcileEntries(merged)
        return result.session
    }
    }
}

/** The loader of the game's achievement list, as the listing repository holds it ([AchievementSync]). */
class ManagedAgent {
    suspend fun syncAchievements(profileGuid: String, context: Context, repository: AchievementRepository, client: EntryRequest): AchievementSource =
        AchievementSync.syncAchievements(profileGuid, context, repository, client)
}

/**
 * What a refresh of the achievement manager syncs for the current profile: its achievement list from the backend,
 * then the pending unlocks (of it first, then of the other stored profiles).
 */
class SyncProviders {
    suspend fun sync(
        profileGuid: String?,
        context: Context,
        repository: AchievementRepository,
        client: EntryRequest,
        logger: achievement.AchievementEventSink,
    ) {
        if (profileGuid == null) return
        AchievementSync.syncAchievements(profileGuid, context, repository, client)
        AchievementSyncer().syncPendingEntries(profileGuid, repository, client, logger)
    }

    companion object {
        @JvmField
        val instance = SyncProviders()
    }
}

/** The game's unlock of an achievement: [AchievementLoader.getAchievement] (offline it is only recorded, pending). */
class AchievementUnlocker(
    val context: Context,
    val userAgent: com.netflix.mediaclient.service.user.UserAgent,
    val repository: AchievementRepository,
    val entryRequest: EntryRequest,
) {
    suspend fun unlock(name: String, offline: Boolean): app.achievements3.UnlockResult =
        AchievementLoader(context, userAgent, repository, entryRequest).getAchievement(name, offline)

    companion object {
        /** The achievement a failed unlock answers with: its name, not unlocked. */
        @JvmStatic
        fun placeholderAchievement(name: String) = AchievementLoader.createAchievement(name)
    }
}
