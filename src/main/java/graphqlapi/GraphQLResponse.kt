package graphqlapi

/** The answer to a GraphQL operation (Apollo's response), as the stats code names it. */
typealias GraphQLResponse<D> = app.graphql.GraphQLResponse<D>
