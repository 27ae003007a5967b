package d1

/** Shrinker name of Apollo 3's HttpMethod (Get, Post). */
typealias c = com.apollographql.apollo3.api.http.HttpMethod
