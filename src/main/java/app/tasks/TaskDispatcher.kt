/*
 * Bundles two untyped values with an integer selector, so that one Runnable class can carry many
 * unrelated small jobs to executors, handlers and task callbacks. run() switches on kind, and each
 * private handler casts first and second to the types it expects. The creator must therefore pair
 * each kind with values of exactly those types, or a ClassCastException is thrown when the job
 * runs. Most handlers are a few lines long. The longer ones clear stats for games missing from an
 * active set, upload a profile's pending stats in chunks with retry bookkeeping, and restore a
 * cached App Check token from shared preferences before completing a task.
 */
package app.tasks

import android.app.job.JobParameters
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64

import androidx.profileinstaller.ProfileInstallerInitializer

import appcheck.AppCheckClient
import appcheck.AppCheckLogs
import appcheck.ResultHolder
import appcheck.TokenResponse

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.database.DataSnapshot
import com.google.firebase.inject.Provider
import com.google.firebase.storage.TaskListenerImpl
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.StatEventCompleted
import com.netflix.cl.model.game.StatItem
import com.netflix.cl.model.game.StatsService
import com.netflix.games.NetflixResult
import com.netflix.games.errors.ErrorCodes
import com.netflix.games.progression.stats.StatsException
import com.netflix.games.progression.stats.db.Stat
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.LoginConfigManager
import com.netflix.mediaclient.service.user.LogoutNotifier
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.game.GamesMenuView
import com.netflix.mediaclient.util.AppIntegrityChecker
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import com.netflix.nfgsdk.internal.storage.UriHandler

import components.PendingProvider
import components.ProviderSetHolder
import coroutines.BlockingRunner
import events.EventListener
import events.EventPayload
import executors.SerialQueue
import executors.SettableResult
import executors.ThreadConfig
import fonts.TypefaceListener
import handlers.HandlerFactory
import identity.TokenValue
import stats.StatPolicy
import stats.StatsSyncManager
import statsdb.StatDaoImpl
import text.JsonMaps
import text.Strings
import tokens.StoredToken
import upload.UploadStatsTask

import java.io.UnsupportedEncodingException
import java.util.Random
import java.util.concurrent.Callable
import java.util.regex.Pattern

import kotlin.coroutines.EmptyCoroutineContext

import org.json.JSONObject

/**
 * Runnable that performs one of several small tasks, chosen by [kind], on the two captured values.
 */
@Suppress("UNCHECKED_CAST")
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Runnable {

    // Variant taking the completion source separately; it is stored as [first].
    constructor(second: Any?, source: TaskCompletionSource<*>, kind: Int) : this(kind, source, second)

    override fun run() {
        // Values 0 through 23 pick a named handler. Any other value, including a negative one,
        // falls through to runDefaultToken, which casts second to TokenValue and fails there if
        // the captured values belong to another kind.
        when (kind) {
            0 -> runZeroWrapper()
            1 -> runOneDeliverTypeface()
            2 -> runTwoDeferrableRunnable()
            3 -> runThreeTaskResultContinuation()
            4 -> runFourTaskCompletionDeliver()
            5 -> runFiveSendUserLocalLoggedOut()
            6 -> runSixLoginConfigSuccess()
            7 -> runSevenLoginConfigFailure()
            8 -> runEightSdkAuthMarkAndRun()
            9 -> runNineGamesMenuHideAndRun()
            10 -> runTenHandleUri()
            11 -> runElevenSchedulerJobFinished()
            12 -> runTwelveSyncUnstaleGames()
            13 -> runThirteenFlushStatSaves()
            14 -> runFourteenFlushGame()
            15 -> runFifteenRestoreAppCheckToken()
            16 -> runSixteenPerformInitialization()
            17 -> runSeventeenCompletePending()
            18 -> runEighteenDispatchEager()
            19 -> runNineteenDispatchEvent()
            20 -> runTwentyStandardExecute()
            21 -> runTwentyOneSubmitCallable()
            22 -> runTwentyTwoRunSerial()
            23 -> runTwentyThreeAppCheckToken()
            else -> runDefaultToken()
        }
    }

    private fun runZeroWrapper() {
        // trySetResult is used rather than setResult, so completing a source that has already
        // finished returns false instead of throwing.
        val completionSource = first as TaskCompletionSource<DataSnapshot?>
        completionSource.trySetResult(second as DataSnapshot?)
    }

    private fun runOneDeliverTypeface() {
        val listener = first as TypefaceListener
        // A null typeface is passed to the listener unchanged.
        val typeface = second as Typeface?
        listener.onTypeface(typeface)
    }

    private fun runTwoDeferrableRunnable() {
        val action = second as Runnable
        val executor = first as androidx.appcompat.app.I_2
        // executor.a() sits in finally, so it is called whether or not the action throws, and a
        // failing action cannot skip that step.
        try {
            action.run()
        } finally {
            executor.a()
        }
    }

    private fun runThreeTaskResultContinuation() {
        val completionSource = first as TaskCompletionSource<Any?>
        val call = second as com.google.firebase.messaging.s
        // Any Exception from e() fails the task instead of escaping the runnable. An Error still
        // propagates and leaves the source incomplete.
        try {
            completionSource.setResult(call.e())
        } catch (e: Exception) {
            completionSource.setException(e)
        }
    }

    private fun runFourTaskCompletionDeliver() {
        val listener = first as TaskListenerImpl<*, *>
        // second is passed to c() as captured, without any cast.
        listener.c(second)
    }

    private fun runFiveSendUserLocalLoggedOut() {
        // The casts to Set<Nothing> and List<Nothing> here and in the next two handlers are
        // unchecked. The collections reach the receiving methods exactly as captured.
        val logoutHandlers = first as Set<Nothing>
        val logoutReason = second as UserAgent.LogoutReason?
        LogoutNotifier.notifyListeners(logoutHandlers, logoutReason)
    }

    private fun runSixLoginConfigSuccess() {
        val pendingLoginConfigListeners = first as List<Nothing>
        val config = second as NgpLoginConfigurationQuery.Data
        LoginConfigManager.dispatchSuccess(pendingLoginConfigListeners, config)
    }

    private fun runSevenLoginConfigFailure() {
        val pendingLoginConfigListeners = first as List<Nothing>
        val failureCode = second as Status
        LoginConfigManager.dispatchFailure(pendingLoginConfigListeners, failureCode)
    }

    private fun runEightSdkAuthMarkAndRun() {
        val integrityCheck = first as AppIntegrityChecker
        val callback = second as (() -> Unit)
        SdkAuthActivity.markAndRun(integrityCheck, callback)
    }

    private fun runNineGamesMenuHideAndRun() {
        // Both the view and the action may be null, and both are passed through unchecked.
        val menuView = first as GamesMenuView?
        val action = second as (() -> Unit)?
        GamesMenuView.hideThenRun(menuView, action)
    }

    private fun runTenHandleUri() {
        val target = first as UriHandler
        val uri = second as Uri?
        target.handle(uri)
    }

    private fun runElevenSchedulerJobFinished() {
        JobInfoSchedulerService::class.java
        // The job is reported finished with false as the reschedule flag, so the scheduler does
        // not retry it. params may be null.
        val scheduler = first as JobInfoSchedulerService
        val params = second as JobParameters?
        scheduler.jobFinished(params, false)
    }

    /**
     * Collects every stored stat whose game GUID is absent from activeGameGuids. It then runs
     * idStatement on each collected stat's id inside one transaction and logs each one as a
     * completed submission carrying the -3 error string. Example: stored GUIDs [A, B] with active
     * set {A} collects only B's stats.
     */
    private fun runTwelveSyncUnstaleGames() {
        val syncManager = first as StatsSyncManager
        val activeGameGuids = second as Set<*>
        val dao = syncManager.repository.database().statDao() as StatDaoImpl
        val query = androidx.room.A_2.b(0, Strings.decode(""))
        val db = dao.db
        // This assertion throws if the thread is inside a suspending transaction, because the
        // query below blocks.
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = db.query(query, null)
        // Column 0 of each row is read as a GUID. The cursor and the query are released in
        // finally, even when reading throws.
        val persistedGameGuids = try {
            val guids = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                guids.add(cursor.getString(0))
            }
            guids
        } finally {
            cursor.close()
            query.release()
        }

        val collected = ArrayList<Stat>()
        val repository = syncManager.repository
        for (guid in persistedGameGuids) {
            // A stored GUID that is still in the active set keeps its stats untouched.
            if (!activeGameGuids.contains(guid)) {
                val gameStats = (repository.database().statDao() as StatDaoImpl).statsForGame(guid)
                val message = Strings.decode("") + gameStats.size + Strings.decode("") + guid
                Log.d(Strings.decode(""), message)
                collected.addAll(gameStats)
            }
        }

        if (collected.isNotEmpty()) {
            // The repository is invalidated before the database changes, and only when something
            // was collected. With nothing collected, no write happens and only a log line is
            // emitted.
            repository.invalidate(null)
            val resetDao = repository.database().statDao() as StatDaoImpl
            resetDao.db.assertNotSuspendingTransaction()
            val resetDb = resetDao.db
            // All updates share one transaction, so an exception partway through commits none of
            // them.
            resetDb.beginTransaction()
            try {
                val statement = resetDao.idStatement
                val compiled = statement.a()
                try {
                    for (stat in collected) {
                        compiled.bindString(1, stat.id)
                        compiled.executeUpdateDelete()
                    }
                } finally {
                    // statement.c(compiled) runs in finally, whether or not an update throws.
                    statement.c(compiled)
                }
                resetDb.setTransactionSuccessful()
            } finally {
                resetDb.endTransaction()
            }
            val message = Strings.decode("") + collected.size + Strings.decode("")
            Log.d(Strings.decode(""), message)
        } else {
            Log.d(Strings.decode(""), Strings.decode(""))
        }

        // Events are built from the in-memory collected list, after the rows were changed. Each
        // event carries the stat's attempts count and the error string for code -3.
        for (stale in collected) {
            val logger = syncManager.logger
            val submitStat = StatsService.submitStat
            val item: StatItem = StatPolicy.toStatItem(stale)
            val attempts = stale.attempts.toLong()
            val errorString = ErrorCodes.getErrorString(-3)
            val completed = StatEventCompleted(item, submitStat, attempts, errorString, logger.sessionId())
            Logger.INSTANCE.logEvent(completed)
        }
    }

    /**
     * Stats are saved one at a time in list order. An exception from save stops the loop, so later
     * stats in the list are not saved.
     */
    private fun runThirteenFlushStatSaves() {
        val stats = first as List<Stat>
        val syncManager = second as StatsSyncManager
        for (stat in stats) {
            val message = Strings.decode("") + stat + Strings.decode("")
            Log.d(Strings.decode(""), message)
            syncManager.repository.save(stat)
        }
    }

    /**
     * Uploads profileGuid's pending stats chunk by chunk, blocking on each upload. It stops when
     * the repository reports none pending, when the signed-in profile changes, or when an upload
     * throws.
     */
    private fun runFourteenFlushGame() {
        val profileGuid = first as String
        val syncManager = second as StatsSyncManager
        val tag = Strings.decode("")
        val builder = StringBuilder(Strings.decode("")).append(profileGuid).append(Strings.decode(""))
        Strings.appendAndLog(builder, syncManager.userAgent?.getCurrentProfileGuid(), tag)
        val repository = syncManager.repository
        var syncChunk = repository.pendingStats(profileGuid)
        // The current profile is checked again before each chunk, so switching profiles stops the
        // loop after the chunk in progress. A null userAgent also ends the loop, because null
        // never equals profileGuid.
        while (syncManager.userAgent?.getCurrentProfileGuid() == profileGuid && syncChunk.isNotEmpty()) {
            try {
                Log.d(Strings.decode(""), Strings.decode("") + syncChunk.size)
                val userAgent = syncManager.userAgent!!
                val request = com.google.firebase.messaging.v_2(userAgent, syncChunk, profileGuid)
                val uploadTask = UploadStatsTask(request, null)
                // BlockingRunner.run blocks this thread until the upload finishes.
                val results = BlockingRunner.run(EmptyCoroutineContext, uploadTask) as List<*>
                // Results are paired with syncChunk by position, so result i is recorded against
                // stat i.
                for ((index, result) in results.withIndex()) {
                    syncManager.onResult(result as NetflixResult<*>, syncChunk[index] as Stat)
                }
            } catch (exception: Exception) {
                val message = Strings.decode("") + exception
                Log.d(Strings.decode(""), message)
                // Only a StatsException carries a code. Any other exception is treated as -1.
                val errorCode = if (exception is StatsException) exception.code else -1
                for (stat in syncChunk as ArrayList<Stat>) {
                    // A stat that already has an entry in results skips the -8 and -7 handling and
                    // goes straight to onResult with the error. Only stats without an entry can be
                    // retried or skipped.
                    if (syncManager.results[stat.id] == null) {
                        // Error -8 schedules a retry while the stat is still inside its retry window.
                        if (errorCode == -8 &&
                            (stat.firstAttemptTime == 0L ||
                                SystemClock.elapsedRealtime() < StatPolicy.retryWindow + stat.firstAttemptTime)
                        ) {
                            // The first failure stamps retryAt with the current elapsed time, and
                            // later failures keep that stamp, so the window is measured from the
                            // first attempt. Example: with retryWindow 60000 and firstAttemptTime
                            // 10000, a -8 at elapsed 50000 is retried, while one at 80000 falls
                            // through to onResult.
                            var retryAt = stat.firstAttemptTime
                            if (retryAt == 0L) {
                                retryAt = SystemClock.elapsedRealtime()
                            }
                            val dao = repository.database().statDao() as StatDaoImpl
                            val id = stat.id
                            // attempts is incremented on the in-memory stat before it is bound, so
                            // the object and the written value agree.
                            val attempts = ++stat.attempts
                            dao.db.assertNotSuspendingTransaction()
                            val statement = dao.retryStatement
                            val compiled = statement.a()
                            compiled.bindLong(1, attempts.toLong())
                            compiled.bindLong(2, retryAt)
                            compiled.bindString(3, id)
                            val db = dao.db
                            db.beginTransaction()
                            try {
                                compiled.executeUpdateDelete()
                                db.setTransactionSuccessful()
                            } finally {
                                db.endTransaction()
                                statement.c(compiled)
                            }
                            // A retried stat gets no error result from this pass.
                            continue
                        }
                        // With -7, a stat without a result entry gets no error result, and onError
                        // below is also skipped.
                        if (errorCode == -7) {
                            continue
                        }
                    }
                    syncManager.onResult(NetflixResult.withError(errorCode), stat)
                }
                if (errorCode != -7) {
                    syncManager.onError(errorCode, exception)
                }
                // Any failure ends the whole sync, so the remaining pending stats are left for a
                // later call.
                break
            }
            // Pending stats are read again after each successful chunk, so the loop continues as
            // long as the repository still reports stats for this profile.
            syncChunk = repository.pendingStats(profileGuid)
        }
        Log.d(Strings.decode(""), Strings.decode(""))
    }

    /**
     * Restores a stored App Check token into appCheck.cachedToken when both the type string and
     * the token string are present. It then completes the source in first with null, whether or
     * not a token was found.
     */
    private fun runFifteenRestoreAppCheckToken() {
        val appCheck = second as AppCheckClient
        val tag = AppCheckLogs.logger.tag
        val preferences = appCheck.storage.preferences
        val type = (preferences.get() as SharedPreferences)
            .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
        val rawToken = (preferences.get() as SharedPreferences)
            .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
        var token: StoredToken? = null
        // If either preference is missing, nothing is parsed and the cached token is left as it
        // was.
        if (type != null && rawToken != null) {
            try {
                // Ordinal of the stored token type: 0 = default token, 1 = unknown token.
                val tokenType = when (type) {
                    "DEFAULT_APP_CHECK_TOKEN" -> 0
                    "UNKNOWN_APP_CHECK_TOKEN" -> 1
                    else -> throw IllegalArgumentException(
                        "No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType.$type"
                    )
                }
                when (tokenType) {
                    0 -> token = StoredToken.fromRaw(rawToken)
                    1 -> {
                        Preconditions.checkNotNull(rawToken)
                        Preconditions.checkNotEmpty(rawToken)
                        // Fewer than two sections yields empty claims and an error log rather than
                        // an exception.
                        val sections = Pattern.compile("").split(rawToken, -1)
                        val claims: Map<String, Any?> = if (sections.size < 2) {
                            android.util.Log.e(
                                "FirebaseAppCheck",
                                "Invalid token (too few subsections):\n$rawToken",
                                null
                            )
                            emptyMap()
                        } else {
                            try {
                                // The second section is Base64-decoded and read as UTF-8 JSON.
                                // JSON parsing failures and an empty payload fall back to empty
                                // claims. An IllegalArgumentException from decoding reaches the
                                // outer catch, which clears both stored keys.
                                val payload = String(Base64.decode(sections[1], 11), Charsets.UTF_8)
                                val parsed: Map<String, Any?>? = if (TextUtils.isEmpty(payload)) {
                                    null
                                } else {
                                    try {
                                        val json = JSONObject(payload)
                                        // JSONObject.NULL is mapped to null, which the next step
                                        // turns into empty claims.
                                        if (json !== JSONObject.NULL) JsonMaps.toMap(json) else null
                                    } catch (e: Exception) {
                                        val message = "Failed to parse JSONObject into Map:\n$e"
                                        if (android.util.Log.isLoggable("FirebaseAppCheck", 3)) {
                                            android.util.Log.d("FirebaseAppCheck", message, null)
                                        }
                                        emptyMap()
                                    }
                                }
                                parsed ?: emptyMap()
                            } catch (e: UnsupportedEncodingException) {
                                android.util.Log.e(
                                    "FirebaseAppCheck",
                                    "Unable to decode token (charset unknown):\n$e",
                                    null
                                )
                                emptyMap()
                            }
                        }
                        Preconditions.checkNotNull(claims)
                        Preconditions.checkNotEmpty("")
                        val issuedAt = claims[""] as Int?
                        val issuedAtSeconds = if (issuedAt == null) 0L else issuedAt.toLong()
                        Preconditions.checkNotNull(claims)
                        Preconditions.checkNotEmpty("exp")
                        val expiresAt = claims["exp"] as Int?
                        val expiresAtSeconds = if (expiresAt == null) 0L else expiresAt.toLong()
                        // Claims are in seconds, and StoredToken is given milliseconds. Example:
                        // issuedAt 1000 and exp 4600 give a lifetime of 3600000 and an issue time
                        // of 1000000. A missing claim counts as 0.
                        token = StoredToken(
                            rawToken,
                            (expiresAtSeconds - issuedAtSeconds) * 1000L,
                            issuedAtSeconds * 1000L
                        )
                    }
                    else -> android.util.Log.e(
                        tag,
                        "Reached unreachable section in #retrieveAppCheckToken()",
                        null
                    )
                }
            } catch (e: IllegalArgumentException) {
                // An unrecognized stored type is logged, and both keys are removed, so the same
                // entry is not parsed again on a later restore.
                android.util.Log.e(
                    tag,
                    "Failed to parse TokenType of stored token  with type [" + type + "] with exception: " + e.message,
                    null
                )
                (preferences.get() as SharedPreferences).edit()
                    .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                    .remove("com.google.firebase.appcheck.TOKEN_TYPE").apply()
            }
        }
        // When no token was built, any existing cachedToken is left untouched.
        if (token != null) {
            appCheck.cachedToken = token
        }
        (first as TaskCompletionSource<Any?>).setResult(null)
    }

    /**
     * The cast of first only checks its type; the value is not used.
     */
    private fun runSixteenPerformInitialization() {
        first as ProfileInstallerInitializer
        val handler: Handler = HandlerFactory.create(Looper.getMainLooper())
        // Math.max(1000, 1) is 1000, so the delay is 0 to 999 and the post happens 5000 to 5999 ms
        // later on the main looper.
        val delay = Random().nextInt(Math.max(1000, 1))
        val context = second as Context?
        handler.postDelayed(androidx.appcompat.app.n_2(context, 1), (delay + 5000).toLong())
    }

    /**
     * Sets secondaryProvider as the delegate once. A later call finds the delegate no longer EMPTY
     * and throws IllegalStateException.
     */
    private fun runSeventeenCompletePending() {
        val deferred = first as PendingProvider
        val secondaryProvider = second as Provider<Any?>
        if (deferred.delegate !== PendingProvider.EMPTY) {
            throw IllegalStateException("provide() can be called only once.")
        }
        // Taking and clearing the handler happens under the same lock as setting the delegate. The
        // handler is invoked only after the lock is released, so its callback runs without holding
        // it.
        val handler = synchronized(deferred) {
            val pendingHandler = deferred.handler
            deferred.handler = null
            deferred.delegate = secondaryProvider
            pendingHandler
        }
        handler!!.onProviderAvailable(secondaryProvider)
    }

    private fun runEighteenDispatchEager() {
        val registration = first as ProviderSetHolder
        val unwrappedProvider = second as Provider<Any?>
        // Under the lock, a provider that arrives while values is null is queued in
        // pendingProviders. Once values exists, the provider is resolved with get() right away,
        // inside the lock, and its value is added.
        synchronized(registration) {
            if (registration.values == null) {
                registration.pendingProviders.add(unwrappedProvider)
            } else {
                registration.values!!.add(unwrappedProvider.get())
            }
        }
    }

    private fun runNineteenDispatchEvent() {
        // Only the entry's key is used, as the listener. Its value is ignored.
        val entry = first as Map.Entry<*, *>
        val event = second as EventPayload?
        (entry.key as EventListener).onEvent(event)
    }

    private fun runTwentyStandardExecute() {
        val config = first as ThreadConfig
        // Priority and StrictMode policy are applied to the calling thread before the runnable and
        // are not reset afterwards. A null policy leaves the thread's current policy in place.
        android.os.Process.setThreadPriority(config.priority)
        val threadPolicy = config.threadPolicy
        if (threadPolicy != null) {
            StrictMode.setThreadPolicy(threadPolicy)
        }
        (second as Runnable).run()
    }

    private fun runTwentyOneSubmitCallable() {
        val task = first as Callable<*>
        val holder = second as ResultHolder
        // An Exception from call() is stored on the future instead of being thrown, so the future
        // receives either the result or the exception.
        try {
            val result = task.call()
            (holder.future as SettableResult).set(result)
        } catch (error: Exception) {
            (holder.future as SettableResult).setException(error)
        }
    }

    private fun runTwentyTwoRunSerial() {
        val command = second as Runnable
        val queue = first as SerialQueue
        val permits = queue.permits
        // release and scheduleNext run in finally, so a throwing command still gives back its
        // permit and lets the queue move on. The permit is released before the next command is
        // scheduled.
        try {
            command.run()
        } finally {
            permits.release()
            queue.scheduleNext()
        }
    }

    private fun runTwentyThreeAppCheckToken() {
        // This handler and the default one both end in onToken. They differ only in the wrapper
        // the token is unwrapped from.
        val token = (second as TokenResponse).token
        (first as TokenReceiver).onToken(token)
    }

    private fun runDefaultToken() {
        val token = (second as TokenValue).value
        (first as TokenReceiver).onToken(token)
    }
}
