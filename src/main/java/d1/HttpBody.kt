package d1

/** Apollo 3's HTTP request body (content type, length, writeTo) under the shrunk package. */
typealias HttpBody = com.apollographql.apollo3.api.http.HttpBody
