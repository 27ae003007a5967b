package app.graphql

/** The answer to a GraphQL operation sent through the GraphQLRepository: Apollo's response ([data], errors). */
typealias GraphQLResponse<D> = com.apollographql.apollo3.api.ApolloResponse<D>
