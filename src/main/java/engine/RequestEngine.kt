package engine

import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import com.apollographql.apollo3.network.http.HttpEngine
import d1.d_2

/**
 * Shrinker form of Apollo 3's HttpEngine: [sendRequest] is its renamed execute, taking the request
 * in its shrunk form; Apollo's execute hands on to it, so any RequestEngine plugs into Apollo's
 * HTTP network transport.
 */
interface RequestEngine : HttpEngine {
    suspend fun sendRequest(request: d_2): HttpResponse

    override suspend fun execute(request: HttpRequest): HttpResponse = sendRequest(d_2.of(request))

    override fun dispose() {}
}
