package d1

import com.apollographql.apollo3.api.http.HttpBody
import com.apollographql.apollo3.api.http.HttpMethod
import com.apollographql.apollo3.api.http.HttpRequest
import okio.BufferedSink

/**
 * Shrinker name of Apollo 3's HttpRequest as the MSL transport reads it: [a] the method, [b] the
 * URL, [c] the headers, [d] the body (null for a GET). [toApollo] and [of] convert to and from
 * Apollo's own request.
 */
class d_2(
    @JvmField val a: HttpMethod,
    @JvmField val b: String,
    @JvmField val c: List<d1.b>,
    @JvmField val d: Body?,
) {
    fun toApollo(): HttpRequest =
        HttpRequest.Builder(a, b)
            .addHeaders(c.map { it.toApollo() })
            .apply { d?.let { body(it.body) } }
            .build()

    /** Apollo's HttpBody with its renamed writeTo ([a]). */
    class Body(@JvmField val body: HttpBody) {
        val contentType: String get() = body.contentType
        val contentLength: Long get() = body.contentLength

        fun a(sink: BufferedSink) = body.writeTo(sink)
    }

    companion object {
        @JvmStatic
        fun of(request: HttpRequest): d_2 =
            d_2(request.method, request.url, request.headers.map { d1.b.of(it) }, request.body?.let { Body(it) })
    }
}
