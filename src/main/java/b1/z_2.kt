package b1

/** Shrinker name of Apollo 3's Mutation. */
typealias z_2 = com.apollographql.apollo3.api.Mutation<*>
