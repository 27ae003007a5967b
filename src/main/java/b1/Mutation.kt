package b1

/** Apollo 3's Mutation operation type under the shrunk package. */
typealias Mutation = com.apollographql.apollo3.api.Mutation<*>
