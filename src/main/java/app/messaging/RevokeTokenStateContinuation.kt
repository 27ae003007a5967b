/*
 * Holds the suspension state of NotificationsServiceImpl.revokeToken. Its fields give the client,
 * token and GraphQLRepository a place to live, so the function can read them back when re-entered.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.messaging

import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspension state of [NotificationsServiceImpl.revokeToken]. */
internal class RevokeTokenStateContinuation(
    val service: NotificationsServiceImpl,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var client: NotificationsServiceImpl? = null
    var result: Result<Any?> = Result.success(null)
    var token: String? = null
    var label: Int = 0
    var repository: GraphQLRepository? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        // Re-entry passes null for the token, so after a resume the token must come from the token
        // field.
        return NotificationsServiceImpl.revokeToken(service, null, this)
    }
}
