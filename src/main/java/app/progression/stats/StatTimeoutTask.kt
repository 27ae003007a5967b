/*
 * Timer task for an aggregated-stat request: if the shared callback is still set, it receives an
 * error result with code -6 on the main scope. The reference is then cleared and the failure is
 * logged.
 */
package app.progression.stats

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.AggregatedStat
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class StatTimeoutTask(
    val pendingCallback: AtomicReference<Callback<AggregatedStat>?>,
    val service: ContentSource,
    val statKey: String
) : TimerTask() {

    override fun run() {
        val callback = pendingCallback.get()
        val manager = service

        if (callback != null) {
            val result = NetflixResult.withError<AggregatedStat>(-6)

            MainScope().launch {
                callback.onResult(result)
            }
        }

        // Cleared and logged whether or not a callback was still present.
        pendingCallback.set(null)

        manager.statsLogger.logFailure(-6, statKey)
    }
}
