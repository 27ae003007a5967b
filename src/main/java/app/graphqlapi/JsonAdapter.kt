package app.graphqlapi

/** Apollo's adapter of a value to and from GraphQL JSON (renamed in the shrunk code). */
typealias JsonAdapter = com.apollographql.apollo3.api.Adapter<Any?>
