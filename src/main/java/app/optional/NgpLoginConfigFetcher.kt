package app.optional

/** Apollo 3's Optional.Present (a GraphQL input field that is given), under the name the shrunk code gives it. */
typealias NgpLoginConfigFetcher<V> = com.apollographql.apollo3.api.Optional.Present<V>
