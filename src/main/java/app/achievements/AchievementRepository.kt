/*
 * Loads the current profile's achievements for the UI. It resolves the profile guid from the user
 * agent, can stop early when the local store is empty, and syncs through the shared agent. It then
 * reads the stored entries into Achievement objects. Outcomes come back as AchievementResult
 * tagged NO_PROFILE, EMPTY or PROFILE_CHANGED, or as AchievementSuccess carrying the list.
 */
package app.achievements

import android.content.Context
import app.achievements2.EntryRequest
import app.achievements3.AchievementSource
import app.achievements3.AchievementResult
import app.achievements3.AchievementSuccess
import com.netflix.games.progression.achievements.Achievement
import com.netflix.mediaclient.service.user.UserAgent
import e6.e0_2

class AchievementRepository(
    val context: Context,
    val userAgent: UserAgent?,
    val database: app.achievements.db.AchievementRepository,
    val client: EntryRequest,
) {
    /** The local store (the achievements screens' name for [database]). */
    val store: app.achievements.db.AchievementRepository get() = database

    suspend fun loadAchievements(checkCount: Boolean): AchievementResult<List<Achievement>> {
        val list = ArrayList<Achievement>()
        // A missing user agent and a missing guid both give the same NO_PROFILE result, with no
        // store access.
        val userAgent = this.userAgent ?: return AchievementResult(AchievementSource.NO_PROFILE)
        val currentProfileGuid = userAgent.currentProfileGuid ?: return AchievementResult(AchievementSource.NO_PROFILE)

        // A second read of the guid, kept as the baseline for the final switch check.
        val currentProfileGuid2 = userAgent.currentProfileGuid
        // When checkCount is true and e0_2.j over the observed entry is at most zero, EMPTY is
        // returned before any sync.
        if (checkCount && e0_2.j(
                this.database.observeEntry(
                    currentProfileGuid
                )
            ) <= 0
        ) {
            return AchievementResult(AchievementSource.EMPTY)
        }

        agent.syncAchievements(currentProfileGuid, context, database, client)

        val entries = database.getEntry(currentProfileGuid)
        for (entry in entries) {
            // Each stored entry becomes one Achievement, with its tracked flag taken from
            // AchievementFilter.isTracked.
            list.add(
                Achievement(
                    entry.b,
                    app.achievements.db.AchievementFilter.isTracked(entry.n)
                )
            )
        }

        // Runs before the profile check, so it happens on both the changed and success paths.
        database.logEntries(currentProfileGuid)
        // The active profile may have switched while loading
        return if (userAgent.currentProfileGuid != currentProfileGuid2) {
            AchievementResult(AchievementSource.PROFILE_CHANGED)
        } else {
            AchievementSuccess(list)
        }
    }
    companion object {
        /**
         * A single agent shared by every repository instance and by both invokable sync classes.
         */
        val agent = ManagedAgent()
    }
}
