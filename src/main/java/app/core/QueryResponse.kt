package app.core

/** The answer to a query sent through the GraphQL repository (Apollo's response). */
typealias QueryResponse = com.apollographql.apollo3.api.ApolloResponse<*>
