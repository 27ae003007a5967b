package h1

import com.apollographql.apollo3.exception.ApolloException

/** Apollo 3's ApolloException under its shrinker name: the base of the GraphQL client's errors. */
open class a_2(message: String?, cause: Throwable?) : ApolloException(message, cause)
