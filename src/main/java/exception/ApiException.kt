package exception

/** Apollo 3's network failure (message, platform cause) under the shrunk package. */
typealias ApiException = com.apollographql.apollo3.exception.ApolloNetworkException
