package h1

/** Apollo's failure of an operation (shrunk name), as the stats code catches it. */
typealias ApiException2 = com.apollographql.apollo3.exception.ApolloException

/** Apollo's failure to reach the backend (shrunk name): the stats code answers it with -7. */
typealias ApiException3 = com.apollographql.apollo3.exception.ApolloNetworkException
