package app.http.engine

import com.apollographql.apollo3.api.http.HttpRequest
import com.apollographql.apollo3.api.http.HttpResponse
import d1.d_2
import engine.RequestEngine

/** Apollo 3's OkHttp engine ([timeoutMillis] for connect and read) as a [RequestEngine]. */
class DefaultHttpEngine(timeoutMillis: Long = 60_000L) : RequestEngine {
    private val engine = com.apollographql.apollo3.network.http.DefaultHttpEngine(timeoutMillis)

    override suspend fun sendRequest(request: d_2): HttpResponse = engine.execute(request.toApollo())

    override suspend fun execute(request: HttpRequest): HttpResponse = engine.execute(request)

    override fun dispose() = engine.dispose()
}
