package net.milefen

import com.apollographql.apollo3.api.http.HttpRequestComposer
import com.apollographql.apollo3.network.http.HttpEngine
import com.apollographql.apollo3.network.http.HttpInterceptor
import com.apollographql.apollo3.network.http.HttpNetworkTransport

/**
 * Apollo 3's HttpNetworkTransport made from its parts: [composer] turns each operation into an
 * HTTP request, [engine] sends it, [interceptors] run around each call in order.
 */
class NetworkTransport(
    composer: HttpRequestComposer,
    engine: HttpEngine,
    interceptors: List<HttpInterceptor>,
) : com.apollographql.apollo3.network.NetworkTransport by HttpNetworkTransport.Builder()
    .httpRequestComposer(composer)
    .httpEngine(engine)
    .interceptors(interceptors)
    .build()
