package app.progression.stats

import app.content.ContentApi
import app.logging.StatsLoggingListener
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.StatEventCompleted
import com.netflix.cl.model.game.StatItem
import com.netflix.cl.model.game.StatsService

/** The stats client-logging events, carrying the game session they happen in. */
class StatsEventLogger(private val content: ContentApi) : StatsLoggingListener {
    /** The current game session id that the events carry. */
    fun eventContext(): String? = content.sessionToken

    /** The session the stat events belong to. */
    fun sessionId(): String? = eventContext()

    override fun gameInfo(): Any? = eventContext()

    /** A stats request for [statKey] failed with [code] before it reached the backend. */
    fun logFailure(code: Int, statKey: String) {
        Logger.logEvent(StatEventCompleted(StatItem(statKey, null, ""), StatsService.submitStat, 0, code.toString(), eventContext()))
    }

    /** An aggregated-stat request for [statKey] ended with [code] (0: success). */
    fun report(code: Int, statKey: String) {
        Logger.logEvent(
            StatEventCompleted(
                StatItem(statKey, null, ""), StatsService.fetchAggregatedStat, 1,
                if (code == 0) null else code.toString(), eventContext(),
            )
        )
    }
}
