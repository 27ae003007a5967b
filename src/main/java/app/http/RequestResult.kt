package app.http

/** Apollo 3's HttpResponse as the HTTP interceptors see it. */
typealias RequestResult = com.apollographql.apollo3.api.http.HttpResponse
