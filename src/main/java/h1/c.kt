package h1

/** Apollo 3's ApolloNetworkException under its shrinker name: the request did not reach the server or got no answer. */
typealias c = com.apollographql.apollo3.exception.ApolloNetworkException
