package d1

/** Apollo 3's HTTP method (Get, Post) under the shrunk package. */
typealias HttpMethod = com.apollographql.apollo3.api.http.HttpMethod
