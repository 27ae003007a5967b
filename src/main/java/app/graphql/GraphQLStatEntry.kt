package app.graphql

/** One GraphQL error of a response (Apollo 3's Error: message, locations, path, extensions). */
typealias GraphQLStatEntry = com.apollographql.apollo3.api.Error
