package stats

import com.netflix.games.progression.stats.db.Stat

/** Reads and writes the stored stat submissions. */
interface StatsDao {
    fun insert(stat: Stat)

    fun getDataOfType(type: String): List<Stat>

    fun getRecent(type: String, limit: Int): List<Stat>

    fun getAll(): List<Stat>

    fun delete(subscriptionKey: String): Int

    fun updateAttempts(id: String, attempts: Int, firstAttemptTime: Long): Int
}
