/*
 * Sets up and drives a session for secure messaging and reports how that went. initialize builds
 * the session manager from the device-auth, user and platform agents, then bootstraps it and
 * passes exactly one status to initCompleted. bootstrap sends a first request on the calling
 * thread when the store holds no crypto contexts, and otherwise hands the work to a background
 * task. executeRequest sends with up to four attempts, then reads the response sections in turn:
 * endpoint info, a server-requested delayed retry, a status code that may mean accept, redirect or
 * back off, and server time. retryCount and backoff are shared by every one of these paths, so the
 * retry limit of five counts across initialize and all nested or background requests, and nothing
 * in this class resets the counter.
 */
package app.drm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Patterns
import app.agent.AgentProvider
import app.agent.BaseAgent
import app.agent2.AgentContract
import app.cache.SessionCache
import app.coroutines.CoroutineLauncher
import app.deviceauth.MslSessionManager
import app.drm4.BaseErrorCode
import app.drm2.DrmErrorHandler
import app.errors.DrmErrorHandlerCompanion
import app.json.DataObject
import app.network.NetworkConfig
import app.platform.PlatformAgent
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import app.request.MslRequest
import app.retry.RetryBackoff
import app.session.SessionProviderImpl
import app.status2.BaseStatus
import app.status2.CodedStatus
import app.status2.StatusConstants
import app.util.DelayedAction
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.EndpointUpdater
import com.netflix.mediaclient.util.MslErrorUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.ServerClock
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.EsnMigrationFailedNoNetworkException
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException
import com.netflix.nfgsdk.internal.PlatformClientContext
import java.util.Locale

/**
 * The errorHandler maps exceptions that mapMslError does not recognise into statuses. The list is
 * only passed on to BaseAgent. The agent is its own Runnable, so delayedAction's job is run().
 */
class MslAgent(
    context: PlatformClientContext,
    @JvmField val errorHandler: DrmErrorHandler,
    list: List<*>
) : BaseAgent(context, list), ManagedAgent, Runnable, DrmAgent, msl.MslAgentImpl {
    @JvmField
    val mainHandler: Handler =
        Handler(Looper.getMainLooper())
    /**
     * Holds the start time and the current delay for status-code-2 retries. executeRequest reads
     * startNanos and doubles delayMs up to a cap of 60000.
     */
    @JvmField
    val backoff: RetryBackoff = RetryBackoff()
    /**
     * Returned as is by getAgentName.
     */
    @JvmField
    val agentName: String = StringDecoder.decode("")
    /**
     * Built with this agent as the Runnable, so when it fires it calls run(), which launches
     * BootstrapTask.
     */
    @JvmField
    val delayedAction: DelayedAction = DelayedAction(this, 1)

    /** What the state steps (IdleStateLambda, DelayIntLambda, ...) run after: the agent's deferred job. */
    val callback: DelayedAction get() = delayedAction

    /**
     * Assigned only when MslSessionManager construction succeeds in initialize. If construction
     * fails, initialize returns early and the property stays unset, so rekeySession, bootstrap,
     * executeRequest, hasEntry and credentialStore would throw if they were called then.
     */
    lateinit var mslClient: MslSessionManager
    /**
     * The lazies are resolved on first access. initialize forces the device-auth, user and
     * session-provider ones, so lookups made before that point can fail separately.
     */
    @JvmField
    val decoderLazy = lazy(StringDecoder(this))
    @JvmField
    val userAgentLazy = lazy(UserAgentLookup(this))
    @JvmField
    val deviceAuthAgentLazy = lazy(DeviceAuthAgentLookup(this))
    @JvmField
    val sessionProviderLazy = lazy(SessionProviderLookup(this))
    /**
     * A shared counter raised by delayed-retry sections, status code 2 and error 207003. Each path
     * compares it against 5, so retries used on one path reduce what the others have left.
     */
    @JvmField
    var retryCount = 0

    // The agents and context the MSL requests of other agents are given.
    val deviceAuthAgent: DeviceAuthAgent get() = deviceAuthAgentLazy.value
    val userAgent: UserAgent get() = userAgentLazy.value
    val agentContract: AgentContract? get() = decoderLazy.value
    val serviceContext: Context get() = appContext

    /** The store of the agent's MSL session (the user agent clears its user id tokens on sign-out). */
    override val credentialStore: app.msl.store.MslStore get() = mslClient.store

    // Moves the token stored under the fixed key to the given key and persists the store.
    @Throws(MslException::class)
    fun rekeySession(newKey: String?) {
        // The fixed source key. Whatever token is stored under it moves to newKey.
        val oldKey = StringDecoder.decode("")
        val store = this.mslClient.store
        // Locking the store makes the null check, the remove, the put and persist one unit for
        // other code that locks the same store. A failed check throws before anything in the store
        // has changed.
        synchronized(store) {
            if (newKey == null) {
                throw MslException(BaseErrorCode.INVALID_KEY, StringDecoder.decode(""))
            }
            // When no token sits under oldKey, the method throws and oldKey is appended to the
            // message. The store is left untouched because nothing was removed.
            val token = store.userIdTokens.remove(oldKey)
            if (token == null) {
                throw MslException(BaseErrorCode.TOKEN_NOT_FOUND, StringDecoder.decode("") + oldKey)
            }
            store.userIdTokens.put(newKey, token)
            // Persists only after the token is in place under newKey, so the saved store never has
            // it under both keys or under neither.
            store.persist()
        }
    }

    /**
     * With no crypto contexts, the first request runs blocking on the caller's thread, so its
     * exceptions reach initialize. With existing contexts, the launch returns at once and
     * initialize reports success without waiting for the task.
     */
    @Throws(MslException::class)
    fun bootstrap() {
        val mslSessionManager = this.mslClient
        if (mslSessionManager.store.cryptoContexts.isEmpty()) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
            executeRequest(null, true)
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
            CoroutineLauncher.launch(this, null, 0, BootstrapTask(this, null), 3)
        }
    }

    companion object {
        /**
         * Logs one drm ErrorOccurred event. The status code's numeric value is sent as a string,
         * its name goes alongside it, and the stack trace text of th and the given session id are
         * attached.
         */
        @JvmStatic
        fun logError(
            status: BaseStatus,
            sessionId: String?,
            th: Throwable?
        ) {
            Logger.logEvent(
                ErrorOccurred(
                    null,
                    ErrorType.drm,
                    ErrorDetails(
                        status.statusCode.value.toString(),
                        status.statusCode.name,
                        null as Boolean?,
                        Log.getStackTraceString(th),
                        null as Any?
                    ),
                    sessionId
                )
            )
        }
    }

    /**
     * Returns a status for three known error-header groups and null otherwise, which lets callers
     * fall back to errorHandler.mapException. Both 204042 and 207014 map to MSL_ERROR_204042. For
     * example, a 207014 header makes the negated test false and goes to the final block. Error
     * 207007 is logged without the exception.
     */
    fun mapMslError(e: MslErrorException): CodedStatus? {
        val errorHeader = e.a
        if (MslErrorUtils.isErrorCode(errorHeader, 207007)) {
            Log.d(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            val statusCode = StatusCode.MSL_ERROR_207007
            DrmErrorHandler.logError(statusCode, null)
            return StatusConstants.MSL_ERROR_207007
        }
        // The 207004 test is reached only when the header is neither 204042 nor 207014. Any other
        // code gets null.
        if (!MslErrorUtils.isErrorCode(errorHeader, 204042) && !MslErrorUtils.isErrorCode(errorHeader, 207014)) {
            if (MslErrorUtils.isErrorCode(errorHeader, 207004)) {
                Log.d(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                val statusCode = StatusCode.MSL_ERROR_207004
                DrmErrorHandler.logError(statusCode, e)
                return StatusConstants.MSL_ERROR_207004
            }
            return null
        }
        Log.d(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        val statusCode = StatusCode.MSL_ERROR_204042
        DrmErrorHandler.logError(statusCode, e)
        return StatusConstants.MSL_ERROR_204042
    }

    /**
     * An empty url uses the default endpoint, and any other url is used directly. blocking decides
     * whether follow-up requests asked for by the response run here, recursively, or are launched
     * as coroutine tasks.
     */
    @Throws(MslException::class)
    fun executeRequest(url: String?, blocking: Boolean) {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
        // The request body is always the same: two empty sections plus a version of 1.
        val requestObject = DataObject()
        requestObject.putValue(DataObject(), MslSessionManager.PRIMARY_SECTION_KEY)
        requestObject.putValue(DataObject(), MslSessionManager.SECONDARY_SECTION_KEY)
        val versionKey = MslSessionManager.VERSION_KEY
        requestObject.putValue(1, versionKey)
        val requestLogPrefix = StringDecoder.decode("")
        val requestLog =
            StringBuilder(requestLogPrefix).append(url)
                .append(StringDecoder.decode("")).append(requestObject).toString()
        Log.d(StringDecoder.decode(""), requestLog)
        // The start time is taken before the retry loop, so elapsed covers every attempt and every
        // waitForRetry pause. The server-time estimate below uses that figure.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        lateinit var response: DataObject
        // Up to four attempts; the last failure is reported to the session manager and rethrown.
        if (StringUtils.isEmpty(url)) {
            val client = this.mslClient
            val list = emptyList<Nothing>()
            var attempt = 0
            while (true) {
                if (attempt >= 4) {
                    throw IllegalStateException(StringDecoder.decode(""))
                }
                // Called before each attempt, including the first, with the attempt index 0 to 3.
                client.waitForRetry(attempt)
                val request = MslRequest(client)
                try {
                    response = request.send(requestObject, list)
                    break
                } catch (e: Throwable) {
                    // On the fourth failure (index 3), the session manager gets the count 4 and
                    // the original throwable is rethrown to the caller.
                    if (attempt == 3) {
                        client.reportError(attempt + 1, e)
                        throw e
                    }
                    attempt++
                }
            }
        } else {
            val client = this.mslClient
            val list = emptyList<Nothing>()
            var attempt = 0
            while (true) {
                if (attempt >= 4) {
                    throw IllegalStateException(StringDecoder.decode(""))
                }
                client.waitForRetry(attempt)
                val request = MslRequest(client)
                try {
                    response = request.sendTo(url, requestObject, list)
                    break
                } catch (e: Throwable) {
                    if (attempt == 3) {
                        // The index is raised first, so this branch also reports 4, the same as
                        // the default-endpoint branch.
                        attempt++
                        client.reportError(attempt, e)
                        throw e
                    }
                    attempt++
                }
            }
        }
        val elapsed = SystemClock.elapsedRealtime() - elapsedRealtime
        val elapsedPrefix = StringDecoder.decode("")
        val elapsedLog = StringBuilder(elapsedPrefix).append(elapsed)
            .append(StringDecoder.decode("")).toString()
        Log.d(StringDecoder.decode(""), elapsedLog)
        val responsePrefix = StringDecoder.decode("")
        val responseLog = StringBuilder(responsePrefix).append(response).toString()
        Log.i(StringDecoder.decode(""), responseLog)
        val infoKey = StringDecoder.decode("")
        val responseMap = response.map
        // If the info section has the int key, only that value is logged, and it stays 0 when
        // reading fails. If not, an optional string is passed to EndpointUpdater. Errors from the
        // update are caught and logged so that the remaining sections still get read.
        if (responseMap.containsKey(infoKey)) {
            val section = response.getObject(StringDecoder.decode(""))
            val valueKey = StringDecoder.decode("")
            if (section.map.containsKey(valueKey)) {
                val intKey = StringDecoder.decode("")
                var value = 0
                try {
                    value = section.getInt(intKey)
                } catch (ignored: Exception) {
                }
                Log.i(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    value
                )
            } else {
                val value = section.optString(StringDecoder.decode(""), null)
                if (value == null) {
                    Log.w(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                } else {
                    Log.d(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        value
                    )
                    try {
                        EndpointUpdater.update(value)
                    } catch (e: Throwable) {
                        Log.d(
                            StringDecoder.decode(""),
                            e,
                            StringDecoder.decode(""),
                            *emptyArray<Any>()
                        )
                    }
                }
            }
        }
        // A delayed-retry section uses one of the five shared retries. A missing or unreadable
        // seconds value stays -1, which gives delayMs of -1000 and picks the immediate task.
        // Seconds of 3 give a 3000 ms delayed task.
        if (responseMap.containsKey(StringDecoder.decode(""))) {
            if (++this.retryCount <= 5) {
                val section = response.getObject(StringDecoder.decode(""))
                val secondsKey = StringDecoder.decode("")
                var seconds = -1
                try {
                    seconds = section.getInt(secondsKey)
                } catch (ignored: Exception) {
                }
                val delayMs = seconds * 1000
                // In blocking mode the retry runs at once, on this thread, and the delay is
                // ignored.
                if (blocking) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                    this.executeRequest(null, true)
                } else if (delayMs > 0) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""), delayMs)
                    CoroutineLauncher.launch(this, null, 0, DelayedRetryTask(delayMs, this, null), 3)
                } else {
                    Log.v(StringDecoder.decode(""), StringDecoder.decode(""))
                    CoroutineLauncher.launch(this, null, 0, ImmediateRetryTask(this, null), 3)
                }
                Log.v(StringDecoder.decode(""), StringDecoder.decode(""))
                // Returning here skips the status-code and server-time sections of this response.
                // Once the count is above 5, the section is only logged and handling goes on
                // below.
                return
            }
            Log.i(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                5,
                this.retryCount
            )
        }
        // return@handled marks the response as accepted. It skips the UNEXPECTED_RESPONSE throw at
        // the end of the block, and the server-time section is still read. Any path that falls out
        // of the branches ends in that throw.
        run handled@{
            if (responseMap.containsKey(StringDecoder.decode(""))) {
                val section = response.getObject(StringDecoder.decode(""))
                val codeKey = StringDecoder.decode("")
                val sectionMap = section.map
                if (sectionMap.containsKey(codeKey)) {
                    val code = section.getInt(StringDecoder.decode(""))
                    // Code 13 is accepted as is, 7 means redirect and 2 means back off and retry.
                    // Any other code, or a section without the code key, leads to the
                    // UNEXPECTED_RESPONSE exception.
                    if (code != 2) {
                        if (code != 7) {
                            if (code == 13) {
                                Log.d(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                                return@handled
                            }
                        } else {
                            Log.d(
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                            if (sectionMap.containsKey(StringDecoder.decode(""))) {
                                val redirectUrl = section.getString(StringDecoder.decode(""))
                                // A redirect URL counts only when it is non-empty and its
                                // lowercased form fully matches Patterns.WEB_URL. Otherwise a
                                // warning is logged and the method throws below.
                                if (if (StringUtils.isEmpty(redirectUrl)) false else Patterns.WEB_URL.matcher(redirectUrl.lowercase(Locale.getDefault())).matches()) {
                                    // A blocking redirect recurses with the new url. Its failure
                                    // is logged with that url and rethrown, while its success
                                    // makes this response accepted. A non-blocking redirect is
                                    // launched as a task and counts as accepted at once.
                                    if (blocking) {
                                        try {
                                            this.executeRequest(redirectUrl, true)
                                            return@handled
                                        } catch (e: Throwable) {
                                            val prefix = StringDecoder.decode("")
                                            val message = StringBuilder(prefix).append(redirectUrl)
                                                .append(StringDecoder.decode("")).toString()
                                            Log.d(StringDecoder.decode(""), e, message, *emptyArray<Any>())
                                            throw e
                                        }
                                    }
                                    CoroutineLauncher.launch(this, null, 0, RedirectTask(redirectUrl, this, null), 3)
                                    return@handled
                                }
                                val prefix = StringDecoder.decode("")
                                val message = StringBuilder(prefix).append(redirectUrl)
                                    .append(StringDecoder.decode("")).toString()
                                Log.w(StringDecoder.decode(""), message)
                            } else {
                                Log.w(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            }
                        }
                    } else {
                        val retryReason = StringDecoder.decode("")
                        Log.d(
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                        // A code-2 retry uses one of the shared five retries. When the count goes
                        // above 5, the code warns and ends in the UNEXPECTED_RESPONSE throw.
                        if (++this.retryCount <= 5) {
                            val retryBackoff = this.backoff
                            // The time since the backoff started, in ms, is compared with a 900000
                            // ms window (15 minutes). Once past it, no retry is scheduled and the
                            // method throws.
                            val sinceStartMs = (System.nanoTime() - retryBackoff.startNanos) / 1000000L
                            val windowMs: Long = 900000
                            val withinWindow = sinceStartMs <= windowMs
                            val withinPrefix = StringDecoder.decode("")
                            val withinLog = StringBuilder(withinPrefix).append(withinWindow).toString()
                            Log.d(StringDecoder.decode(""), withinLog)
                            if (withinWindow) {
                                // The window is checked a second time. A request found outside it
                                // here gets a delay of -1 instead of a jittered one.
                                val stillWithinWindow =
                                    (System.nanoTime() - retryBackoff.startNanos) / 1000000L <= windowMs
                                val stillPrefix = StringDecoder.decode("")
                                val stillLog = StringBuilder(stillPrefix).append(stillWithinWindow).toString()
                                Log.d(StringDecoder.decode(""), stillLog)
                                val delayMs: Long
                                if (!stillWithinWindow) {
                                    delayMs = -1L
                                } else {
                                    // Jittered delay around the current backoff, which then doubles up to 60 s.
                                    val random = Math.random()
                                    val current = retryBackoff.delayMs.toDouble()
                                    val half = 0.5 * current
                                    val lower = current - half
                                    // Here lower is half of current and the factor is current + 1,
                                    // so the result falls between 0.5 × current and 1.5 × current
                                    // + 1. With current at 2000, lower is 1000 and the width is
                                    // 2001, which puts jittered in [1000, 3001).
                                    val jittered = ((half + current - lower + 1.0) * random + lower).toInt()
                                    // The delay doubles while current is below 30000, and from
                                    // that point it is set to 60000. So 20000 becomes 40000, and
                                    // 40000 becomes 60000 rather than 80000.
                                    retryBackoff.delayMs =
                                        if (!(current >= 60000 / 2.0)) (current * 2.0).toInt() else 60000
                                    val nextPrefix = StringDecoder.decode("")
                                    val nextLog = StringBuilder(nextPrefix).append(retryBackoff.delayMs / 1000).toString()
                                    Log.d(StringDecoder.decode(""), nextLog)
                                    val delayPrefix = StringDecoder.decode("")
                                    val delayLog = StringBuilder(delayPrefix).append(jittered / 1000).toString()
                                    Log.d(StringDecoder.decode(""), delayLog)
                                    delayMs = jittered.toLong()
                                }
                                Log.i(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    this.retryCount,
                                    5,
                                    delayMs,
                                    retryReason
                                )
                                // Non-blocking mode passes the computed delay, which may be -1, to
                                // BackoffRetryTask and accepts the response. Blocking mode retries
                                // at once and ignores the delay.
                                if (!blocking) {
                                    CoroutineLauncher.launch(this, null, 0, BackoffRetryTask(delayMs, this, null), 3)
                                    return@handled
                                }
                                // If the blocking retry fails, its exception is logged and not
                                // rethrown. Control then falls to the UNEXPECTED_RESPONSE throw,
                                // so the caller sees that exception in place of the inner one.
                                try {
                                    this.executeRequest(null, true)
                                    return@handled
                                } catch (e: Throwable) {
                                    val prefix = StringDecoder.decode("")
                                    val message = StringBuilder(prefix).append(this.retryCount)
                                        .append(StringDecoder.decode("")).toString()
                                    Log.d(StringDecoder.decode(""), e, message, *emptyArray<Any>())
                                }
                            } else {
                                val prefix = StringDecoder.decode("")
                                val message = StringBuilder(prefix).append(this.retryCount)
                                    .append(StringDecoder.decode("")).toString()
                                Log.w(StringDecoder.decode(""), message)
                            }
                        } else {
                            val prefix = StringDecoder.decode("")
                            val message = StringBuilder(prefix).append(this.retryCount)
                                .append(StringDecoder.decode("")).toString()
                            Log.w(StringDecoder.decode(""), message)
                        }
                    }
                } else {
                    Log.v(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }
                // section is the status section of this response, and it is logged and put into
                // the exception message.
                Log.e(StringDecoder.decode(""), StringDecoder.decode(""), section)
                val errorCode = BaseErrorCode.UNEXPECTED_RESPONSE
                val message = String.format(
                    StringDecoder.decode(""),
                    section
                )
                throw MslException(errorCode, message)
            }
        }
        // Stores the estimated server time, correcting for half of the round trip.
        if (responseMap.containsKey(StringDecoder.decode(""))) {
            // The server time arrives in seconds. For example, 1000 s with an elapsed time of 400
            // ms gives a serverTimeMs of 200 + 1000000 = 1000200. The local wall clock at the same
            // moment is saved as syncTimeMs, and both values go into preferences.
            val serverSeconds = response.getLong(StringDecoder.decode(""))
            val prefix = StringDecoder.decode("")
            val message = StringBuilder(prefix).append(serverSeconds).append(StringDecoder.decode(""))
                .append(elapsed).toString()
            Log.d(StringDecoder.decode(""), message)
            val appContext = this.appContext
            ServerClock.serverTimeMs = elapsed / 2 + serverSeconds * 1000
            ServerClock.syncTimeMs = System.currentTimeMillis()
            val serverTimeMs = ServerClock.serverTimeMs
            PreferenceUtils.putLong(appContext, StringDecoder.decode(""), serverTimeMs)
            val syncTimeMs = ServerClock.syncTimeMs
            PreferenceUtils.putLong(appContext, StringDecoder.decode(""), syncTimeMs)
            if (Log.debugEnabled) {
                Log.d(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    ServerClock.syncTimeMs,
                    ServerClock.serverTimeMs
                )
            }
        }
    }

    /**
     * A null key gives false without touching the store. Any other key is true only when the store
     * holds a user id token for it.
     */
    override fun hasEntry(key: String?): Boolean {
        if (key == null) {
            return false
        }
        val mslSessionManager = this.mslClient
        return mslSessionManager.store.getUserIdToken(key) != null
    }

    /**
     * Reports through initCompleted exactly once on every path that returns: with a construction
     * failure, a mapped bootstrap error or OK. The !! on the platform agent throws before any
     * status is reported if the provider has none.
     */
    override fun initialize() {
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
        val deviceAuthAgent = deviceAuthAgentLazy.value as DeviceAuthAgent
        val deviceAuthProvider = DeviceAuthProvider(deviceAuthAgent)
        val appContext = this.context
        val userAgent = userAgentLazy.value as UserAgent
        val agent = (getAgentProvider() as AgentProvider).getAgent(PlatformAgent::class.java)
        val platformAgent = agent!! as PlatformAgent
        val handler = errorHandler
        val statusReporter = (getAgentProvider() as AgentProvider).statusReporter
        val clientConfig = MslClientConfig(appContext, userAgent, platformAgent, handler, statusReporter)
        // After a successful construction, the network interval is set to 1000, the client is
        // stored and SessionCache.current is cleared. A failed ESN migration with no network gets
        // its own status, every other throwable becomes INIT_FAILED, and both are logged with the
        // current session id.
        val initStatus: CodedStatus = try {
            val client = MslSessionManager(deviceAuthProvider, clientConfig)
            NetworkConfig.intervalMs = 1000
            this.mslClient = client
            SessionCache.current = null
            StatusConstants.OK
        } catch (e: EsnMigrationFailedNoNetworkException) {
            Log.d(
                StringDecoder.decode(""),
                e,
                StringDecoder.decode(""),
                *emptyArray<Any>()
            )
            val failure = StatusConstants.ESN_MIGRATION_FAILED_NO_NETWORK
            logError(failure, (sessionProviderLazy.value as SessionProviderImpl).getSessionId(), e)
            failure
        } catch (th: Throwable) {
            Log.d(
                StringDecoder.decode(""),
                th,
                StringDecoder.decode(""),
                *emptyArray<Any>()
            )
            val failure = StatusConstants.INIT_FAILED
            logError(failure, (sessionProviderLazy.value as SessionProviderImpl).getSessionId(), th)
            failure
        }
        // A negative status value ends initialization before bootstrap is called, and mslClient is
        // left unassigned.
        if (initStatus.statusCode.value < 0) {
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
            this.initCompleted(initStatus)
            return
        }
        try {
            this.bootstrap()
        } catch (e: MslErrorException) {
            val mapped: BaseStatus?
            if (MslErrorUtils.isErrorCode(e.a, 207003)) {
                Log.d(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                if (++this.retryCount > 5) {
                    val prefix = StringDecoder.decode("")
                    val message =
                        StringBuilder(prefix).append(this.retryCount).append(StringDecoder.decode("")).toString()
                    Log.w(StringDecoder.decode(""), message)
                    mapped = StatusConstants.TOO_MANY_RETRIES
                } else {
                    mapped = this.mapMslError(e) ?: errorHandler.mapException(e)
                }
            } else {
                mapped = this.mapMslError(e) ?: errorHandler.mapException(e)
            }
            // When a status was mapped, it is logged with the session id and reported, and
            // initialization stops there.
            if (mapped != null) {
                logError(
                    mapped,
                    (sessionProviderLazy.value as SessionProviderImpl).getSessionId(),
                    e
                )
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
                this.initCompleted(mapped)
                return
            }
        } catch (th: Throwable) {
            // Non-MSL failures from bootstrap, such as the UNEXPECTED_RESPONSE exception or a
            // rethrown send failure, are mapped by errorHandler and reported in the same way.
            val mapped = errorHandler.mapException(th)
            val tag = StringDecoder.decode("")
            val prefix = StringDecoder.decode("")
            Log.d(
                tag,
                th,
                StringBuilder(prefix).append(mapped.statusCode).toString()
            )
            logError(mapped, (sessionProviderLazy.value as SessionProviderImpl).getSessionId(), th)
            Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
            this.initCompleted(mapped)
            return
        }
        // After a successful bootstrap, the error handler's stored preference is removed before OK
        // is reported. With a background bootstrap, this happens before that task has finished.
        PreferenceUtils.remove(this.appContext, DrmErrorHandlerCompanion.PREFERENCE_KEY)
        val success = StatusConstants.OK
        Log.d(StringDecoder.decode(""), StringDecoder.decode(""))
        this.initCompleted(success)
    }

    override fun getAgentName(): String {
        return agentName
    }

    /** The GraphQL agent's repository, whose MSL requests use this agent's session. */
    override fun getGraphQLRepository(): GraphQLRepository =
        (getAgentProvider().getAgent(PlatformAgent::class.java) as PlatformAgent).graphQlRepository
            ?: throw IllegalStateException("the GraphQL repository is not made yet")

    /** The agent's deferred job (its DelayedAction): a background bootstrap of the MSL session. */
    override fun run() {
        CoroutineLauncher.launch(this, null, 0, BootstrapTask(this, null), 3)
    }
}
