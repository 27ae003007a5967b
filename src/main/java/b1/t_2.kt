package b1

/** Shrinker name of Apollo 3's Query. */
typealias t_2 = com.apollographql.apollo3.api.Query<*>
