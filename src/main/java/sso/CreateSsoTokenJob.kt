package sso

import graphql.GraphQlClient
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The coroutine body (a `suspend CoroutineScope.() -> Unit` as Java launches it) that asks the
 * backend for a new SSO token: [client] holds the GraphQL repository (target) and the
 * [CreateSsoTokenCallback] (second) that hears the token or the failure.
 */
class CreateSsoTokenJob(private val client: GraphQlClient, completion: Continuation<*>?) : (Any?, Any?) -> Any? {

    suspend fun run() {
        val callback = client.second as CreateSsoTokenCallback
        val (token, status) = SsoTokenRequests.token(client.target as GraphQLRepository, SsoTokenRequests.create(), "createSsoToken")
        if (token != null) callback.onTokenReceived(token) else callback.onFailure(status)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
