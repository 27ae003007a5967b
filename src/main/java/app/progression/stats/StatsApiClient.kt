/*
 * Implements the stats API on top of the shared service. Each call first logs a start event, then
 * either fails at once when the service or profile is unavailable or passes the work to the
 * service's handler or executor. Aggregated-stat reads start a 30-second timeout task that shares
 * one atomic callback reference with the posted handler task. Submit-now calls store a PendingStat
 * under the stat id before they queue the save, and give the timeout task that same id.
 */
package app.progression.stats

import app.util.RunnableTask
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.StatEventStarted
import com.netflix.cl.model.game.StatItem
import com.netflix.cl.model.game.StatsService
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.AggregatedStat
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.StatsApi
import com.netflix.games.progression.stats.SubmitStatRecordResult
import com.netflix.mediaclient.Log
import java.util.Timer
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class StatsApiClient(val service: ContentSource) : StatsApi {

    override fun getAggregatedStat(statKey: String, callback: Callback<AggregatedStat>) {
        val manager = service
        // One slot shared by the timeout task and the posted runnable; the timeout task sets it to
        // null after it fires.
        val pendingCallback = AtomicReference<Callback<AggregatedStat>?>(callback)

        val apiEvent = StatEventStarted(
            StatItem(statKey, null, ""),
            StatsService.fetchAggregatedStat,
            manager.statsLogger.eventContext()
        )

        Logger.logEvent(apiEvent)

        // A non-null value is an error code: the callback receives it on the main scope, the
        // failure is logged, and no timer or task is started.
        val availabilityError = manager.checkAvailability(null)

        if (availabilityError != null) {
            val error = availabilityError.toInt()
            val result = NetflixResult.withError<AggregatedStat>(error)

            MainScope().launch {
                callback.onResult(result)
            }

            manager.statsLogger.logFailure(error, statKey)

            return
        }

        // Fails the request if no result arrives within 30 seconds
        val timer = Timer()
        val timerTask = StatTimeoutTask(pendingCallback, manager, statKey)

        timer.schedule(timerTask, 30000L)

        try {
            // The !! throws when there is no user agent or profile. The catch only logs this, so
            // the handler task is still posted.
            manager.syncStats(manager.userAgent?.getCurrentProfileGuid()!!)
        } catch (e: Exception) {
            Log.error("", "" + statKey, e)
        }

        val runnable = RunnableTask(manager, statKey, pendingCallback, timer)

        // Runs on the handler's looper thread after the sync call above returns or fails.
        manager.handler.post(runnable)
    }

    override fun submitStatRecord(statRecord: StatRecord) {
        val manager = service

        Log.debug("", "${statRecord.name}${statRecord.value})")

        val currentProfileGuid = manager.userAgent?.currentProfileGuid

        // With no profile the stat gets an empty profile id, so the start event can still be
        // logged.
        val stat = StatMapper.toStat(statRecord, currentProfileGuid ?: "")

        Logger.logEvent(
            StatEventStarted(
                StatMapper.toStatItem(stat),
                StatsService.submitStat,
                manager.statsLogger.eventContext()
            )
        )

        if (currentProfileGuid == null) {
            // With no profile the submission completes with the availability result, and nothing
            // reaches the executor.
            manager.completeSubmit(manager.checkAvailability(null), stat, false)

            return
        }

        // Kind 1 is the path without a callback: no timeout and no pending entry are registered.
        manager.executor.submit(StatRunnable(manager, stat, currentProfileGuid, 1))
    }

    override fun submitStatRecordNow(statRecord: StatRecord, callback: Callback<SubmitStatRecordResult>) {
        val manager = service

        Log.debug("", "${statRecord.name}${statRecord.value})")

        val currentProfileGuid = manager.userAgent?.currentProfileGuid

        val stat = StatMapper.toStat(statRecord, currentProfileGuid ?: "")

        Logger.logEvent(
            StatEventStarted(
                StatMapper.toStatItem(stat),
                StatsService.submitStatNow,
                manager.statsLogger.eventContext()
            )
        )

        if (currentProfileGuid == null) {
            // Throws if checkAvailability returns null when there is no profile.
            val availabilityErrorCode = manager.checkAvailability(null)!!

            manager.deliverResult(NetflixResult.withError(availabilityErrorCode), stat, true, callback)

            return
        }

        val pendingKey = stat.id
        val timeoutTask = PendingTimeoutTask(manager, pendingKey)

        // Fails the pending submission if no result arrives within 30 seconds
        Timer("").schedule(timeoutTask, 30000L)

        // Stored before the runnable is submitted, so the entry exists before the save and sync
        // start. A second submission with the same stat id replaces the earlier entry.
        manager.pendingStats[stat.id] = PendingStat(callback, stat, timeoutTask)

        Log.debug("", "" + stat.id)

        // Kind 0 is the callback path. StatRunnable runs the same steps for either kind.
        val runnable = StatRunnable(manager, stat, currentProfileGuid, 0)

        manager.executor.submit(runnable)
    }
}
