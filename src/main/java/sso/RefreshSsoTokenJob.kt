package sso

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import tokenrefresh.SsoTokenRefreshClient

/** The coroutine body (a `suspend CoroutineScope.() -> Unit` as Java launches it) that renews the SSO token through [client]. */
class RefreshSsoTokenJob(private val client: SsoTokenRefreshClient, completion: Continuation<*>?) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { client.refresh() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
