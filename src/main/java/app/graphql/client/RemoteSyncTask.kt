package app.graphql.client

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.ExecutionContext
import com.apollographql.apollo3.network.NetworkTransport
import i1.RequestInterceptor
import kotlinx.coroutines.CoroutineDispatcher

/** Apollo 3's ApolloClient under the name the shrunk code gives it. */
typealias RemoteSyncTask = ApolloClient

/**
 * Apollo 3's ApolloClient built from its parts: the transport for queries and mutations, the
 * custom scalar adapters, the transport for subscriptions, the interceptors (in order), the
 * execution context and the dispatcher its calls run on.
 */
fun RemoteSyncTask(
    networkTransport: NetworkTransport,
    customScalarAdapters: CustomScalarAdapters,
    subscriptionNetworkTransport: NetworkTransport,
    interceptors: List<RequestInterceptor>,
    executionContext: ExecutionContext,
    dispatcher: CoroutineDispatcher?,
): ApolloClient =
    ApolloClient.Builder()
        .networkTransport(networkTransport)
        .subscriptionNetworkTransport(subscriptionNetworkTransport)
        .customScalarAdapters(customScalarAdapters)
        .interceptors(interceptors.map { it.asApollo() })
        .executionContext(executionContext)
        .dispatcher(dispatcher)
        .build()
