package app.batch

import app.achievements.db.AchievementDao
import com.netflix.games.progression.achievements.db.AchievementEntry
import java.util.concurrent.Callable

/** Stores a batch of achievement entries in one transaction; [kind] is the shrinker's tag of the lambda. */
class BatchEntriesCallable(@JvmField val kind: Int, @JvmField val dao: AchievementDao, @JvmField val entries: Array<out AchievementEntry>) : Callable<Unit> {
    override fun call() = dao.insertEntries(entries.toList())
}
