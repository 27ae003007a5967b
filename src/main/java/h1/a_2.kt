package h1

/** Apollo 3's ApolloException under its shrinker name: the base of the GraphQL client's errors. */
typealias a_2 = com.apollographql.apollo3.exception.ApolloException
