/*
 * Turns notification lifecycle events into analytics events and registers or revokes push tokens
 * with the server, reporting every outcome as a Result. A token call runs under a millisecond
 * timeout and first suspends until a listener added to the DRM agent resumes with a
 * GraphQLRepository. It then suspends again while PushRegistrar or PushDeregistrar works, and the
 * callback given to them resumes the coroutine with the final Result. The non-suspending entry
 * points at the bottom start these same suspend paths on a caller-supplied continuation.
 */
package app.messaging

import android.content.Context
import app.agent.AgentContainer
import app.agent.AgentProvider
import app.drm.DrmAgent
import app.launch.AppLaunchReporter
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.DiscreteEventTracked
import com.netflix.cl.model.event.discrete.LocalNotificationScheduled
import com.netflix.cl.model.event.discrete.PushNotificationAcknowledged
import com.netflix.cl.model.event.discrete.PushNotificationDismissed
import com.netflix.cl.model.event.discrete.PushNotificationPresented
import com.netflix.cl.model.event.discrete.PushNotificationReceived
import com.netflix.games.Result
import com.netflix.games.messaging.internal.NotificationToken
import com.netflix.games.messaging.internal.NotificationsService
import com.netflix.games.messaging.internal.NotificationsService.NotifyNotificationEventError
import com.netflix.games.messaging.internal.NotificationsService.RegisterNotificationTokenError
import com.netflix.games.messaging.internal.NotificationsService.RevokeNotificationTokenError
import com.netflix.games.messaging.notifications.NotificationEvent
import com.netflix.games.util.LoggingContext
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.msg.PushDeregistrar
import com.netflix.mediaclient.service.msg.PushRegistrar
import com.netflix.mediaclient.util.SyncTimes
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import payload.LocalNotificationPayload
import payload.NotificationPayload
import timeout.TimeoutUtils
import com.netflix.games.util.Logger as GamesLogger

/**
 * registry must be an AgentProvider whose DrmAgent is also a BaseAgent, because the token paths
 * cast to both. timeout bounds each public register or revoke call.
 */
internal class NotificationsServiceImpl(
    private val context: Context,
    private val registry: AgentContainer,
    private val eventLogger: Logger,
    private val gamesLogger: AppLaunchReporter,
    label: String,
    private val timeout: Duration
) : NotificationsService, LoggingContext {

    override val tag: String
        get() = ""

    /**
     * Both members are required by LoggingContext; logger forwards to the gamesLogger argument.
     */
    override val logger: GamesLogger
        get() = gamesLogger

    /**
     * Failures never escape as exceptions: any Throwable, including a payload that the payload
     * constructors reject, is returned as NotifyNotificationEventError.System, and nothing is
     * logged for that event.
     */
    override suspend fun handleNotificationEvent(
        event: NotificationEvent,
        payload: String
    ): Result<Unit, NotifyNotificationEventError> {
        logInfo("" + event + "" + payload + ")")
        return try {
            val now = SyncTimes.now()
            val notificationPayload = NotificationPayload(payload)
            // The when is an expression with no else, so it must cover every NotificationEvent; a
            // new event kind won't compile until it gets a branch here.
            val eventPayload: DiscreteEventTracked = when (event) {
                NotificationEvent.Received -> PushNotificationReceived(0L, now, notificationPayload)
                NotificationEvent.Presented -> PushNotificationPresented(now, notificationPayload)
                NotificationEvent.Acknowledged -> PushNotificationAcknowledged(now, notificationPayload)
                NotificationEvent.Dismissed -> PushNotificationDismissed(now, notificationPayload)
                // AutoDismissed produces the same PushNotificationDismissed event as Dismissed, so
                // the two look the same in the event log.
                NotificationEvent.AutoDismissed -> PushNotificationDismissed(now, notificationPayload)
                // The payload is parsed a second time as a LocalNotificationPayload to get the
                // scheduled time and body, and the general payload is still attached.
                NotificationEvent.LocalNotificationScheduled -> {
                    val p = LocalNotificationPayload(payload)
                    LocalNotificationScheduled(p.scheduledTime, p.body, now, notificationPayload)
                }
            }
            eventLogger.logEvent(eventPayload)
            Result.Success(Unit)
        } catch (t: Throwable) {
            Result.Failure(NotifyNotificationEventError.System(t))
        }
    }

    /**
     * Worked numbers: a 1.5 s timeout waits 1500 ms, a 500 µs timeout has 0 whole milliseconds and
     * is raised to 1, and a zero or negative timeout passes 0. A null result means the time ran
     * out, and it becomes the Timeout failure.
     */
    override suspend fun registerNotificationToken(token: NotificationToken): Result<Unit, RegisterNotificationTokenError> {
        // A positive timeout is waited for at least 1 ms; otherwise 0 ms is used
        val result = TimeoutUtils.withTimeoutOrNull(
            if (timeout > Duration.ZERO) timeout.inWholeMilliseconds.coerceAtLeast(1L) else 0L
        ) { registerToken(token) }
        return result ?: Result.Failure(RegisterNotificationTokenError.Timeout)
    }

    /**
     * Same timing rule as registration; a null result becomes
     * RevokeNotificationTokenError.Timeout.
     */
    override suspend fun revokeNotificationToken(token: NotificationToken): Result<Unit, RevokeNotificationTokenError> {
        // A positive timeout is waited for at least 1 ms; otherwise 0 ms is used
        val result = TimeoutUtils.withTimeoutOrNull(
            if (timeout > Duration.ZERO) timeout.inWholeMilliseconds.coerceAtLeast(1L) else 0L
        ) { revokeToken(token) }
        return result ?: Result.Failure(RevokeNotificationTokenError.Timeout)
    }

    /**
     * Two suspensions run in order: the first gets the repository from the DRM agent's listener,
     * and the second waits for the PushRegistrar callback.
     */
    private suspend fun registerToken(token: NotificationToken): Result<Unit, RegisterNotificationTokenError> {
        logInfo("" + token + ")")
        val grqlRepo =
            try {
                kotlinx.coroutines.suspendCancellableCoroutine<GraphQLRepository> { continuation ->
                    val listener = AgentReadyContinuation(continuation)
                    val drmAgentProvider = registry as AgentProvider
                    // A missing DrmAgent or a failed cast throws inside the suspend block, and the
                    // catch below turns that into a System failure.
                    val drmAgent = drmAgentProvider.getAgent(DrmAgent::class.java) ?: throw IllegalStateException("" + DrmAgent::class.java.simpleName)
                    Log.a("", "" + listener + "" + drmAgent.agentName)
                    (drmAgent as app.agent.BaseAgent).addListener(listener)
                }
            } catch (e: Throwable) {
                return Result.Failure(RegisterNotificationTokenError.System(e))
            }
        // This step is outside the try, so an exception thrown by PushRegistrar itself leaves
        // registerToken as an exception, not as a System failure. The coroutine resumes only when
        // RegisterTokenCallback resumes the continuation.
        return suspendCoroutine<Result<Unit, RegisterNotificationTokenError>> { continuation ->
            PushRegistrar(token.value, context, grqlRepo, RegisterTokenCallback(this, continuation as Continuation<Any?>)).register()
        }
    }

    /**
     * Same order as registerToken, but PushDeregistrar is given no Context and RevokeTokenCallback
     * resumes the coroutine.
     */
    private suspend fun revokeToken(token: NotificationToken): Result<Unit, RevokeNotificationTokenError> {
        logInfo("" + token + ")")
        val grqlRepo =
            try {
                kotlinx.coroutines.suspendCancellableCoroutine<GraphQLRepository> { continuation ->
                    val listener = AgentReadyContinuation(continuation)
                    val drmAgentProvider = registry as AgentProvider
                    val drmAgent = drmAgentProvider.getAgent(DrmAgent::class.java) ?: throw IllegalStateException("" + DrmAgent::class.java.simpleName)
                    Log.a("", "" + listener + "" + drmAgent.agentName)
                    (drmAgent as app.agent.BaseAgent).addListener(listener)
                }
            } catch (e: Throwable) {
                return Result.Failure(RevokeNotificationTokenError.System(e))
            }
        return suspendCoroutine<Result<Unit, RevokeNotificationTokenError>> { continuation ->
            PushDeregistrar(token.value, grqlRepo, RevokeTokenCallback(this, continuation as Continuation<Any?>)).unregister()
        }
    }

    // The token calls in their compiled form (token as its text, then the continuation), as the
    // first commit's continuation and lambda classes call them.
    fun registerNotificationToken_NnPuta4(token: String?, continuation: Continuation<Any?>): Any? =
        suspend { registerNotificationToken(tokenOf(token, continuation)) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * The result is either the Result itself or the coroutine-suspended marker, in which case the
     * continuation is resumed later. This runs through the timed public path.
     */
    fun revokeNotificationToken_NnPuta4(token: String?, continuation: Continuation<Any?>): Any? =
        suspend { revokeNotificationToken(tokenOf(token, continuation)) }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * These static helpers call registerToken and revokeToken directly, so unlike the members
     * above they get no timeout.
     */
    companion object {
        @JvmStatic
        fun registerToken(service: NotificationsServiceImpl, token: String?, continuation: Continuation<Any?>): Any? =
            suspend { service.registerToken(tokenOf(token, continuation)) }.startCoroutineUninterceptedOrReturn(continuation)

        @JvmStatic
        fun revokeToken(service: NotificationsServiceImpl, token: String?, continuation: Continuation<Any?>): Any? =
            suspend { service.revokeToken(tokenOf(token, continuation)) }.startCoroutineUninterceptedOrReturn(continuation)

        // A null token is taken from the suspension state that carries it.
        private fun tokenOf(token: String?, continuation: Continuation<Any?>): NotificationToken {
            // The explicit text comes first. If it is null, the token saved in a register or
            // revoke state continuation is used, and if neither is present an
            // IllegalArgumentException is thrown. A token that NotificationToken.parse rejects
            // also throws, with the parse error's text as the message.
            val text = token
                ?: (continuation as? RegisterTokenStateContinuation)?.token
                ?: (continuation as? RevokeTokenStateContinuation)?.token
                ?: throw IllegalArgumentException(StringDecodingLambda.decode(""))
            return when (val parsed = NotificationToken.parse(text)) {
                is Result.Success -> parsed.value
                is Result.Failure -> throw IllegalArgumentException(parsed.error.toString())
            }
        }
    }
}
