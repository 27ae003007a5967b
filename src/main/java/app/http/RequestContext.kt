package app.http

/** Apollo 3's HttpRequest (method, url, headers, body) as the HTTP interceptors see it. */
typealias RequestContext = com.apollographql.apollo3.api.http.HttpRequest
