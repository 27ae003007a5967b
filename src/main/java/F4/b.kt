package F4

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.Subscription
import com.apollographql.apollo3.api.http.HttpMethod

/**
 * Shrinker name of Apollo 3's ApolloCall: one operation about to run on a client. [c_2] is the
 * operation, [e] the HTTP method, [i] adds a header, [o] executes it and returns the response.
 */
@Suppress("UNCHECKED_CAST")
class b(client: ApolloClient, operation: Operation<*>) {
    @JvmField
    val call: ApolloCall<Operation.Data> = when (operation) {
        is Query<*> -> client.query(operation as Query<Query.Data>)
        is Mutation<*> -> client.mutation(operation as Mutation<Mutation.Data>)
        is Subscription<*> -> client.subscription(operation as Subscription<Subscription.Data>)
        else -> throw IllegalArgumentException("Unknown operation type: ${operation.name()}")
    } as ApolloCall<Operation.Data>

    val c_2: Operation<*>
        get() = call.operation

    var e: HttpMethod?
        get() = call.httpMethod
        set(value) {
            call.httpMethod(value)
        }

    fun i(name: String, value: String): b {
        call.addHttpHeader(name, value)
        return this
    }

    suspend fun o(): ApolloResponse<Operation.Data> = call.execute()
}
