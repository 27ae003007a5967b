package app.achievements.db

import com.netflix.games.progression.achievements.db.AchievementEntry

/** Reads and writes the stored achievement entries. */
interface AchievementDao2 {
    fun insertEntries(entries: List<AchievementEntry>)

    fun getEntries(profileGuid: String): List<AchievementEntry>

    fun getEntries(profileGuid: String, ids: List<String>): List<AchievementEntry>

    fun countWithStatus(profileGuid: String, keys: List<Int>): Int

    fun updateStatus(profileGuid: String, id: String, status: AchievementStatus, unlockedAt: Long?, updatedAt: Long, syncedAt: Long): Int

    /** Removes the entries of every profile not in [profileGuids]. */
    fun deleteEntriesNotOf(profileGuids: List<String>): Int
}
