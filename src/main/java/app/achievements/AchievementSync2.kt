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

        val profileGuid = fetchProgress?.currentProfileGuid ?: return emptyList()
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

            val entryList = achievementRepository.queryEntriesIn(
                profileGuid = profileGuid,
                achievementEntryList = achievementEntryList
            )
            if (entryList != null) {
                val achievementEntryList = mutableListOf<AchievementEntry>()
                entryList.forEach { entry ->
                    // Only entries whose status code is 4 get re-stamped and stored again
                    if (entry.status.code == 4) {
                        achievementEntryList.add(entry)
                    }
                }
                val updatedList = ArrayList<AchievementEntry>(achievementEntryList.size)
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

        if (list != null) {
            achievementRepository.insertEntryList(entryList = list)
        }

        if (filter) return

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


    companion object {
        private val syncHelper = AchievementSync()
    }
}
