package app.achievements.db

import com.netflix.games.progression.achievements.db.AchievementEntry
import kotlinx.coroutines.flow.Flow

/** Reads and writes the stored achievement entries (keyed by profile guid and achievement name). */
interface AchievementDao2 {
    /** Stores the entries, replacing those with the same key. */
    fun insertEntries(entries: List<AchievementEntry>)

    fun getEntries(profileGuid: String): List<AchievementEntry>

    fun getEntries(profileGuid: String, ids: List<String>): List<AchievementEntry>

    fun getEntriesWithStatus(profileGuid: String, status: AchievementStatus): List<AchievementEntry>

    fun countWithStatus(profileGuid: String, keys: List<Int>): Int

    /** The profile guids that have entries. */
    fun getProfileGuids(): List<String>

    fun setStatus(profileGuid: String, ids: List<String>, status: AchievementStatus): Int

    fun deleteEntry(profileGuid: String, id: String): Int

    /** Removes the entries of every profile not in [profileGuids]. */
    fun deleteEntriesNotOf(profileGuids: List<String>): Int

    /** The number of entries a profile has, read when collected. */
    fun observeEntry(profileGuid: String): Flow<Int>
}
