/*
 * Keeps the current profile's stored achievement entries in step with a remote store. Each method
 * reads the profile from the user agent and returns early when none is set. The two update methods
 * write to the local repository before any remote step, so local status changes remain even when
 * the remote step is skipped. A single shared AchievementSync carries out the full remote sync.
 */
package app.achievements

import android.content.Context
import app.achievements.db.AchievementRepository
import app.achievements.db.AchievementStatus2
import achievement.AchievementLogger
import app.achievements2.RepositoryClient
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.mediaclient.service.user.UserAgent

class AchievementSync2(
    private val context: Context,
    private val fetchProgress: UserAgent?,
    private val achievementRepository: AchievementRepository,
    private val store: RepositoryClient,
    private val provider: AchievementLogger
) {


    suspend fun fetchEntries(): List<AchievementEntry> {

        // With no profile this returns an empty list without touching the repository or the remote
        // client.
        val profileGuid = fetchProgress?.currentProfileGuid ?: return emptyList()
        // The refresh runs before the read on the next line, so the returned entries include
        // whatever the refresh stored for this profile.
        AchievementStore.refreshEntries(
            guid = profileGuid,
            context,
            db = achievementRepository,
            client = store
        )
        return achievementRepository.getEntriesByStatus(profileGuid)

    }



    suspend fun syncEntries(achievementEntryList: ArrayList<AchievementEntry>, filter: Boolean) {
        val profileGuid = fetchProgress?.currentProfileGuid
        var list: ArrayList<AchievementEntry>? = null

        if (profileGuid != null) {

            // Only entries already stored for this profile and named in the given list are
            // considered.
            val entryList = achievementRepository.queryEntriesIn(
                profileGuid = profileGuid,
                achievementEntryList = achievementEntryList
            )
            if (entryList != null) {
                // This local list shadows the parameter, so from here on the name refers to the
                // code-4 subset.
                val achievementEntryList = mutableListOf<AchievementEntry>()
                entryList.forEach { entry ->
                    // Only entries whose status code is 4 get re-stamped and stored again
                    if (entry.status.code == 4) {
                        achievementEntryList.add(entry)
                    }
                }
                val updatedList = ArrayList<AchievementEntry>(achievementEntryList.size)
                // Each copy gets its own System.currentTimeMillis() value, so timestamps within
                // one batch can differ slightly.
                achievementEntryList.forEach { archivementEntry ->
                    updatedList.add(
                        archivementEntry.copy(
                            status = AchievementStatus2.PENDING,
                            timestamp = System.currentTimeMillis()
                        )
                    )
                }
                list = updatedList
            }
        }

        // The list is null when there is no profile or the query returned null, and then nothing
        // is inserted.
        if (list != null) {
            achievementRepository.insertEntryList(entryList = list)
        }

        // With filter set, only the local PENDING write happens.
        if (filter) return

        // The profile is read again here, so the remote sync uses whichever profile is current at
        // this point.
        val currentGuid = fetchProgress?.currentProfileGuid
        if (currentGuid != null) {
            return syncHelper.syncAchievements(
                profileGuid = currentGuid,
                repository = achievementRepository,
                client = store,
                logger = provider,
            )
        }
    }


    /**
     * The achievements [ids] were shown to the player (the unlock banner): their stored unlocked entries become READ
     * (so no banner shows them again) and their read receipts are sent; the backend's answers (the time it read them)
     * are stored. Offline they stay READ here.
     */
    suspend fun sync(ids: List<String?>, clock: app.achievements.common.Lookup) {
        val profileGuid = fetchProgress?.currentProfileGuid ?: return
        // Null ids are dropped, and only entries still UNLOCKED remain, so entries already READ
        // are not sent again.
        val shown = achievementRepository.queryEntriesIn(profileGuid, ids.filterNotNull())
            .filter { it.n == app.achievements.db.AchievementStatus.UNLOCKED }
        if (shown.isEmpty()) return
        achievementRepository.insertEntryList(shown.map { it.copy(n = AchievementStatus2.READ) })
        // Without a remote repository, the local READ marks stand and no receipts are sent.
        val graphQLRepository = store.repository ?: return
        // Results that are not SingleEntryResult are dropped. Only the returned entries overwrite
        // the READ copies stored above.
        val answered = app.achievements2.ReadReceiptSender(profileGuid, shown, graphQLRepository, provider).sendReadReceipts()
            .mapNotNull { (it as? app.achievements2.SingleEntryResult)?.entry }
        if (answered.isNotEmpty()) achievementRepository.insertEntryList(answered)
    }

    companion object {
        /**
         * This one instance is shared by every AchievementSync2.
         */
        private val syncHelper = AchievementSync()
    }
}
