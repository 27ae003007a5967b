package app.progression.stats

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import app.stats.StatsDatabaseFactory
import app.content.ContentApi
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.StatEventCompleted
import com.netflix.cl.model.game.StatsService
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.SubmitStatRecordResult
import com.netflix.games.progression.stats.db.Stat
import com.netflix.games.progression.stats.db.StatsDatabase
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import stats.StatsRepository
import com.google.firebase.messaging.v_2
import com.netflix.games.progression.stats.StatsException
import stats.StatsFetchAllCoroutine
import statsapi.StatsRequest

/**
 * The stats service behind [StatsApiClient]: stats are kept in the encrypted stats database until the backend
 * has accepted them ([saveStat], [syncStats]); a stat submitted "now" waits in [pendingStats] for its result.
 * The signed-in user comes from the platform's user agent (until then, requests fail with [checkAvailability]).
 */
class ContentSource(
    val viewFinderRegistry: ContentApi,
    val context: Context,
    val platform: NetflixPlatform,
    val profileMapper: (UserAgent) -> StatsRepository,
) {
    @Volatile
    var userAgent: UserAgent? = null

    /** Told of the user's sign-in and profile changes (made when the user agent is ready, see [UserAgentListener]). */
    var userListener: UserStatusListener? = null

    /** Resends the kept stats when a network becomes available. */
    val networkListener = NetworkChangeListener(this)

    /** Makes the backend access of a user agent. */
    val statsFactory: (UserAgent) -> StatsRepository get() = profileMapper

    val statsLogger = StatsEventLogger(viewFinderRegistry)

    /** Where request outcomes are reported (the event logger). */
    val api: StatsEventLogger get() = statsLogger

    /** Runs the submissions one after another. */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    private val thread = HandlerThread(THREAD_NAME).apply { start() }

    /** Runs the aggregated-stat requests; a failure is reported, not thrown at the looper. */
    val handler: Handler = ExceptionSafeHandler(thread.looper, this)

    val pendingStats: MutableMap<String, PendingStat> = ConcurrentHashMap()

    /** The encrypted stats store: opened, read and summarized by the first commit's repository. */
    val store = app.stats.StatsRepository(context, statsLogger, StatsDatabaseFactory(context))

    private val database: StatsDatabase get() = store.getDatabase()

    init {
        platform.registerListener(UserAgentListener(this))
        context.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(networkListener)
    }

    /** The error code a stats request fails with now (no user agent: -1; signed out / no profile: -2), or null. */
    fun checkAvailability(profileGuid: String?): Int? {
        val agent = userAgent ?: return ERROR_UNAVAILABLE
        if (!agent.isUserLoggedIn) return ERROR_SIGNED_OUT
        val current = agent.currentProfileGuid ?: return ERROR_SIGNED_OUT
        if (profileGuid != null && profileGuid != current) return ERROR_SIGNED_OUT
        return null
    }

    /** Keeps [stat] until the backend accepts it. */
    fun saveStat(stat: Stat) {
        database.statsDao().insert(stat)
    }

    /** The stats still kept for [profileGuid]. */
    fun storedStats(profileGuid: String): List<Stat> = database.statsDao().getDataOfType(profileGuid)

    /**
     * Sends the stats kept for [profileGuid] in one batch (StatsFetchAllCoroutine); each one the backend accepts
     * is removed and its waiting caller answered, each other one counted as a failed attempt on the stat (and its
     * waiting caller answered with the error: -7 backend unreachable, -8 stat refused, -1 other).
     */
    fun syncStats(profileGuid: String) {
        if (checkAvailability(profileGuid) != null) return
        val agent = userAgent ?: return
        val dao = database.statsDao()
        val stats = dao.getDataOfType(profileGuid)
        if (stats.isEmpty()) return
        val batch = v_2().apply {
            b_2 = StatsRequest.OPERATION
            c_2 = agent
            d = stats
            e = StatsRequest(stats)
        }
        var errorCode: Int? = null
        @Suppress("UNCHECKED_CAST")
        val accepted = try {
            runBlocking { StatsFetchAllCoroutine(batch).fetchAll() } as List<Stat>
        } catch (e: StatsException) {
            errorCode = e.code
            reportError(e.code, e)
            emptyList()
        } catch (e: Exception) {
            errorCode = ERROR_UNAVAILABLE
            reportError(ERROR_UNAVAILABLE, e)
            emptyList()
        }
        for (stat in stats) {
            val sent = accepted.any { it.id == stat.id }
            if (sent) {
                store.deleteStat(stat)
            } else {
                dao.updateAttempts(
                    stat.id, stat.attempts + 1,
                    if (stat.firstAttemptTime == 0L) System.currentTimeMillis() else stat.firstAttemptTime,
                )
            }
            completeSubmit(if (sent) null else errorCode ?: ERROR_UNAVAILABLE, stat, sent)
        }
    }

    /** Ends the submission of [stat]: logs it and answers its waiting caller, if any. */
    fun completeSubmit(errorCode: Int?, stat: Stat, sent: Boolean) {
        Logger.logEvent(
            StatEventCompleted(
                StatMapper.toStatItem(stat), StatsService.submitStat, stat.attempts,
                errorCode?.toString(), statsLogger.eventContext(),
            )
        )
        val pending = pendingStats.remove(stat.id) ?: return
        pending.timeoutTask.cancel()
        val result = if (sent && errorCode == null) {
            NetflixResult.withData(SubmitStatRecordResult(StatRecord(stat.name, stat.value)))
        } else {
            NetflixResult.withError(errorCode ?: ERROR_UNAVAILABLE)
        }
        deliverResult(result, stat, false, pending.callback)
    }

    /** Hands [result] to [callback] on the main thread; [failedEarly] when the stat was never queued. */
    fun deliverResult(
        result: NetflixResult<SubmitStatRecordResult>, stat: Stat, failedEarly: Boolean, callback: Callback<SubmitStatRecordResult>,
    ) {
        if (failedEarly) statsLogger.logFailure(result.error?.code ?: ERROR_UNAVAILABLE, stat.name)
        MainScope().launch { ResultNotifier(result, callback).notifyResult() }
    }

    /** The stats store, as the stat-sync tasks name it. */
    val repository: app.stats.StatsRepository get() = store

    /** The stat event logger, as the stat-sync tasks name it. */
    val logger: StatsEventLogger get() = statsLogger

    /** The result each stat sent by the stat-sync tasks got, by stat id. */
    val results: MutableMap<String, NetflixResult<*>> = ConcurrentHashMap()

    /** The backend answered [stat] with [result]: it is no longer kept, and its submission ends. */
    fun onResult(result: NetflixResult<out Any?>, stat: Stat) {
        results[stat.id] = result
        store.deleteStat(stat)
        completeSubmit(result.error?.code, stat, result.error == null)
    }

    /** A stat-sync run failed with [code]. */
    fun onError(code: Int, error: Throwable) = reportError(code, error)

    fun reportError(code: Int, error: Throwable) {
        Log.error(TAG, "stats failure $code", error)
        statsLogger.report(code, error.message ?: error.javaClass.name)
    }

    companion object {
        const val ERROR_UNAVAILABLE = -1
        const val ERROR_SIGNED_OUT = -2
        const val ERROR_TIMEOUT = -6
        private const val THREAD_NAME = "nf_stats"
        private const val TAG = "nf_stats"
    }
}
