package app.progression.stats

import com.netflix.games.NetflixResult
import java.util.TimerTask

/** Ends a "submit now" that got no result in time: its caller gets the time-out error. */
class PendingTimeoutTask(private val service: ContentSource, private val pendingKey: String) : TimerTask() {
    override fun run() {
        val pending = service.pendingStats.remove(pendingKey) ?: return
        service.statsLogger.logFailure(ContentSource.ERROR_TIMEOUT, pending.stat.name)
        service.deliverResult(NetflixResult.withError(ContentSource.ERROR_TIMEOUT), pending.stat, false, pending.callback)
    }
}
