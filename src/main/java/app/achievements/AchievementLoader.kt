/*
 * Resolves one achievement's state for a profile, reading from a local repository and, on one
 * path, pushing an unlock to a backend. fetchProfileAchievement works only on stored entries,
 * while getAchievement first seeds the store through checkAndSync, saves a pending entry, sends it
 * and hands the results to processEntries, which writes the outcome back. Both paths read the
 * current profile GUID before work and again after it, and answer PROFILE_CHANGED if it differs.
 * Failure answers wrap a placeholder from createAchievement that is never unlocked.
 */
package app.achievements

import android.content.Context
import app.achievements.db.AchievementRepository
import app.achievements.db.Priority
import app.achievements2.EntryRequest
import app.achievements2.EntryResult
import app.achievements2.GraphQLEntryRequest
import app.achievements2.UnlockResult
import app.achievements2.UnlockSender
import app.achievements3.AchievementRecord
import app.achievements3.AchievementSource
import app.achievements3.AsyncOperation
import app.achievements3.DefaultAchievementRecord
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.flow.first

class AchievementLoader(
    private val context: Context,
    private val userAgent: UserAgent,

    private val repository: AchievementRepository,
    private val entryRequest: EntryRequest,
) {
    /**
     * Reads stored entries without any network call or sync, so a missing entry or an unavailable
     * repository answers NOT_FOUND with a placeholder.
     */
    suspend fun fetchProfileAchievement(profileId: String, achievementId: String): AsyncOperation {
        Log.a(StringDecoder.decodeString(""), StringDecoder.decodeString("") + achievementId)

        // Get current profile GUID for later checking
        val currentProfileGuid = userAgent.getCurrentProfileGuid()

        val dataAvailable = repository.isAvailable()

        if (!dataAvailable) {
            return AchievementRecord(AchievementSource.NOT_FOUND, createAchievement(achievementId))
        }

        val result = repository.queryEntriesIn(profileId, listOf(achievementId))
        val operation: AsyncOperation
        if (result.isEmpty()) {
            return AchievementRecord(AchievementSource.NOT_FOUND, createAchievement(achievementId))
        } else {
            // Entries whose code is in Priority.unlockableCodes go through AchievementEntry.a with
            // the current time and PENDING_SYNC. For example, if one of two stored entries
            // qualifies, only that one is inserted and returned.
            val achievement = result
                .filter { it.n.code in Priority.unlockableCodes }
                .map { achievementEntry ->
                    AchievementEntry.a(
                        achievementEntry, System.currentTimeMillis(), null, Priority.PENDING_SYNC, 0, 0, 0, 122751
                    )
                }

            if (achievement.isNotEmpty()) {
                repository.insertEntryList(achievement)
                val entry = achievement.first()
                operation = DefaultAchievementRecord(Achievement(entry.b, Priority.isUnlocked(entry.n)))
            } else {
                // No entry qualified, so the first stored entry is returned as it is and nothing
                // is written.
                val entry = result.first()
                operation = DefaultAchievementRecord(Achievement(entry.b, Priority.isUnlocked(entry.n)))
            }
        }

        // Check if GUID has changed during process
        if (userAgent.getCurrentProfileGuid() != currentProfileGuid) {
            // The returned operation is discarded if the profile switched during the suspend calls
            // above, even though entries may already have been inserted.
            return AchievementRecord(AchievementSource.PROFILE_CHANGED, createAchievement(achievementId))
        }

        return operation
    }

    suspend fun checkAndSync(guid: String) {
        // Takes only the first value the flow emits, treated as an entry count. A sync runs only
        // when it is zero or below, so an already seeded profile is not fetched again.
        val entryCount = repository.observeEntry(guid).first()
        if (entryCount <= 0) {
            AchievementSync.syncAchievements(guid, context, repository, entryRequest)
        }
    }

    /**
     * Without a current profile, this answers NO_PROFILE. When showDefaults is true, it delegates
     * to the local-only path.
     */
    suspend fun getAchievement(achievementId: String, showDefaults: Boolean): AsyncOperation {
        val currentProfileGuid = userAgent.getCurrentProfileGuid()
            ?: return AchievementRecord(AchievementSource.NO_PROFILE, createAchievement(achievementId))

        if (showDefaults) {
            return fetchProfileAchievement(currentProfileGuid, achievementId)
        } else {

            // Get current GUID for later checking
            val guidBefore = userAgent.getCurrentProfileGuid()

            // Check if base entries are loaded, if not, load them
            checkAndSync(currentProfileGuid)

            // Query the local database for the specific achievement
            val resultList = repository.queryEntriesIn(
                currentProfileGuid, listOf(achievementId)
            )
            val result: AchievementEntry? = resultList.firstOrNull()

            // If no entry found in DB, return not found
            if (result == null) {
                return AchievementRecord(AchievementSource.NOT_FOUND, createAchievement(achievementId))
            }

            // Entries already in Priority.unlockedCodes are returned at once, with no write and no
            // send.
            if (result.n.code in Priority.unlockedCodes) {
                return DefaultAchievementRecord(Achievement(result.b, Priority.isUnlocked(result.n)))
            }

            // An entry whose code is 3 is saved as it is. Any other code goes through
            // AchievementEntry.a with a null time and PENDING_SYNC.
            val r = if (result.n.code == 3) result else
                AchievementEntry.a(
                    result, null, null, Priority.PENDING_SYNC, 0, 0, 0, 122751
                )

            // Save the entry in the database
            repository.saveEntry(r)

            // Send the entry for processing
            val entries = listOf(r)
            // This requires entryRequest to be a GraphQLEntryRequest, because any other
            // implementation throws ClassCastException here.
            val request = entryRequest as GraphQLEntryRequest
            val graphQLRepository = request.graphQLRepository
            val resultAchievement: List<EntryResult>
            if (graphQLRepository == null) {
                // Without a GraphQL repository every entry is reported as not initialized
                val results = ArrayList<EntryResult>()
                resultAchievement = results
                // The map is used only for its side effect. It adds one NOT_INITIALIZED result per
                // entry, which is exactly one here.
                entries.map { entry ->
                    results.add(UnlockResult(AchievementSource.NOT_INITIALIZED, entry, null))
                }
            } else {
                resultAchievement = UnlockSender(
                    currentProfileGuid, entries, graphQLRepository, request.requestContext
                ).send()
            }

            // Process the result and update database copy as needed
            var responseOperation = processEntries(resultAchievement, currentProfileGuid, r)

            // Check if GUID has changed during process
            if (userAgent.getCurrentProfileGuid() != guidBefore) {
                // The result is replaced after the repository writes, so those writes stay even
                // when PROFILE_CHANGED is returned.
                responseOperation = AchievementRecord(AchievementSource.PROFILE_CHANGED, createAchievement(achievementId))
            }

            return responseOperation
        }
    }

    /**
     * Only the first result is examined, and any further results are ignored.
     */
    suspend fun processEntries(
        results: List<EntryResult>, guid: String, entry: AchievementEntry,
    ): AsyncOperation {
        // If no entries were returned, return not found
        if (results.isEmpty()) {
            return AchievementRecord(AchievementSource.NOT_FOUND, createAchievement(entry.b))
        }

        // Handle the achievement result based on status
        val event = results.first()
        when (event.status()) {
            // A SUCCESS with a null entry falls through to the final return. That return carries
            // SUCCESS but a placeholder that is not unlocked.
            AchievementSource.SUCCESS -> {
                val achievement = event.entry()
                if (achievement != null) {
                    repository.saveEntry(achievement)
                    repository.logEntries(guid)

                    return DefaultAchievementRecord(Achievement(achievement.b, Priority.isUnlocked(achievement.n)))
                }
            }

            // For NOT_FOUND or REJECTED, the stored value is updated only when the event carries
            // an entry.
            AchievementSource.NOT_FOUND, AchievementSource.REJECTED -> {
                val value = event.entry()?.b
                if (value != null) {
                    repository.updateEntryValue(guid, value)
                }
            }

            else -> {
                // Mark the entry as failed to sync, stamped with the current time
                val entryToSave = AchievementEntry.a(
                    entry, System.currentTimeMillis(), null, Priority.SYNC_FAILED, 0, 0, 0, 122751
                )

                // Any other status stores the original entry stamped with the current time and
                // SYNC_FAILED.
                repository.saveEntry(entryToSave)
            }
        }

        // Return the achievement status based on the entry result
        return AchievementRecord(event.status(), createAchievement(entry.b))
    }

    /**
     * The game's list of achievements with their states for the current profile (loaded from the backend first);
     * [offline] with nothing stored answers EMPTY.
     */
    suspend fun load(offline: Boolean): app.achievements3.AchievementListResult =
        AchievementRepository(context, userAgent, repository, entryRequest).loadAchievements(offline)

    companion object {
        // Placeholders always carry false, so error answers never report an achievement as
        // unlocked.
        fun createAchievement(achievementId: String): Achievement = Achievement(achievementId, false)
    }
}
