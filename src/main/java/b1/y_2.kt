package b1

/** Shrinker name of Apollo 3's Optional.Present (a value that is given). */
typealias y_2<V> = com.apollographql.apollo3.api.Optional.Present<V>
