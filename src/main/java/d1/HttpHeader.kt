package d1

/** Apollo 3's HTTP header (name, value) under the shrunk package. */
typealias HttpHeader = com.apollographql.apollo3.api.http.HttpHeader
