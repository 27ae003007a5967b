package app.progression.stats

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import androidx.room.Room
import app.agent.AccountListener
import app.content.ContentApi
import app.keystore.SecureKeyProvider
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
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import stats.StatsRepository
import stats.StatsSender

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

    var userListener: Any? = null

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

    private val database: StatsDatabase by lazy {
        val password = SecureKeyProvider(context, DATABASE_KEY).obtainPassword()
        Room.databaseBuilder(context.applicationContext, StatsDatabase::class.java, DATABASE_NAME)
            .openHelperFactory(SupportFactory(password))
            .build()
    }

    init {
        platform.registerListener(object : AccountListener {
            override fun onUserAgentAvailable(agent: UserAgent) {
                userAgent = agent
                agent.currentProfileGuid?.let { guid -> executor.submit { syncStats(guid) } }
            }

            override fun onFailure(status: Status) {
                Log.warn(TAG, "stats: no user agent: $status")
            }
        })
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
     * Sends the stats kept for [profileGuid] (oldest first); each one the backend accepts is removed and its
     * waiting caller answered, each failure counted on the stat (and its waiting caller answered with the error).
     */
    fun syncStats(profileGuid: String) {
        if (checkAvailability(profileGuid) != null) return
        val agent = userAgent ?: return
        val dao = database.statsDao()
        for (stat in dao.getDataOfType(profileGuid)) {
            val result = try {
                runBlocking { StatsSender(statsFactory(agent)).send(stat) }
            } catch (e: Exception) {
                reportError(ERROR_UNAVAILABLE, e)
                NetflixResult.withError(ERROR_UNAVAILABLE, e.message)
            }
            if (result.error == null) {
                dao.delete(stat.subscriptionKey)
            } else {
                dao.updateAttempts(
                    stat.id, stat.attempts + 1,
                    if (stat.firstAttemptTime == 0L) System.currentTimeMillis() else stat.firstAttemptTime,
                )
            }
            completeSubmit(result.error?.code, stat, result.error == null)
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

    fun reportError(code: Int, error: Throwable) {
        Log.error(TAG, "stats failure $code", error)
        statsLogger.report(code, error.message ?: error.javaClass.name)
    }

    companion object {
        const val ERROR_UNAVAILABLE = -1
        const val ERROR_SIGNED_OUT = -2
        const val ERROR_TIMEOUT = -6
        const val DATABASE_NAME = "stats.db"
        const val DATABASE_KEY = "stats_db_key"
        private const val THREAD_NAME = "nf_stats"
        private const val TAG = "nf_stats"
    }
}
