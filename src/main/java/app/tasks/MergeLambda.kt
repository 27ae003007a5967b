package app.tasks

import app.achievements.db.AchievementDao
import com.netflix.games.progression.achievements.db.AchievementEntry
import java.util.concurrent.Callable

/** Stores the merged achievement entries in the merge's transaction ([kind] is the shrinker's tag of the lambda). */
class MergeLambda(@JvmField val kind: Int, @JvmField val dao: AchievementDao, @JvmField val entries: Array<AchievementEntry>) : Callable<Unit> {
    override fun call() = dao.insertEntries(entries.toList())
}
