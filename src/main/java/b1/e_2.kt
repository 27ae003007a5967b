package b1

/** Shrinker name of Apollo 3's ApolloResponse. */
typealias e_2<D> = com.apollographql.apollo3.api.ApolloResponse<D>
