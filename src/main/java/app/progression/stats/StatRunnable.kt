/*
 * Runs on the service executor to save one stat and then sync all stats for the given profile.
 */
package app.progression.stats

import com.netflix.games.progression.stats.db.Stat

class StatRunnable(
    val service: ContentSource,
    val stat: Stat,
    val profileGuid: String,
    val kind: Int
) : Runnable {

    override fun run() {
        // Kind 0 and any other kind run the same save-then-sync steps in the same order.
        when (kind) {

            0 -> {
                val manager = service

                manager.saveStat(stat)
                manager.syncStats(profileGuid)
            }

            else -> {
                val manager = service

                manager.saveStat(stat)
                manager.syncStats(profileGuid)
            }
        }
    }
}
