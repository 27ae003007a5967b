package app.profile

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import app.dispatch.ErrorHandlerKey
import app.dispatch.Launcher
import app.dispatch.ScopeFactory

/** One suggested-handle job the manager launches (app.dispatch.Launcher). */
typealias HandleTask = app.dispatch.SuspendBlock

/** Fetches one suggested handle and resumes the caller with it (the manager's fetch). */
typealias ProgressContinuation = FetchAndResumeLambda

/** Fetches one suggested handle (no prefetched one was left) and resumes the caller with it. */
typealias HandleFetchContinuation = RetryFetchAndResumeLambda

/** Prefetches suggested handles for the profiles that have none. */
typealias AgentReadyListener2 = ProfileRetryTask

/** Hidden-string decoder of the suggested-handle classes: hands its input back unchanged. */
object AchievementStore {
    @JvmStatic
    fun decodeString(value: String): String = value
}

/**
 * Listens to the user agent for the suggested-handle manager: a sign-in or a profile switch prompts
 * for a handle again (the manager prefetches suggestions for profiles without one).
 */
class AppGlobals(private val manager: SuggestedHandleManager, private val userAgent: UserAgent) : UserStatusListener {
    override fun onLogin() = prompt()

    override fun onProfileChange(changed: Boolean) {
        if (changed) prompt()
    }

    private fun prompt() {
        Launcher.launch(
            ScopeFactory.create(app.dispatch.DispatcherHolder.background),
            HandleErrorHandler(ErrorHandlerKey.instance),
            0,
            SyncLambda(manager, userAgent),
            2,
        )
    }

    companion object {
        /** Hidden-string decoder of the manager: hands its input back unchanged. */
        @JvmStatic
        fun decode(value: String): String = value
    }
}

/** Logs a failed suggested-handle job instead of letting it crash the app. */
class HandleErrorHandler(@Suppress("UNUSED_PARAMETER") key: ErrorHandlerKey) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    @Volatile
    var lastError: Throwable? = null
        private set

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        lastError = exception
        com.netflix.mediaclient.Log.error(AppGlobals.decode(""), AppGlobals.decode("") + exception.message)
    }
}

