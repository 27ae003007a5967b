package http

import com.apollographql.apollo3.api.http.HttpResponse
import okio.BufferedSource

/** Apollo 3's HttpResponse (status code, headers, body) under the shrunk package. */
typealias RequestResult = HttpResponse

/** Apollo's HttpResponse of [statusCode] with [headers] (shrunk form) and the body read from [body]. */
fun RequestResult(statusCode: Int, headers: List<d1.b>, body: BufferedSource): HttpResponse =
    HttpResponse.Builder(statusCode)
        .headers(headers.map { it.toApollo() })
        .body(body)
        .build()
