package app.graphqlapi

/** An input value that is sent (Apollo's Optional.Present). */
typealias OptionalPresent<V> = com.apollographql.apollo3.api.Optional.Present<V>
