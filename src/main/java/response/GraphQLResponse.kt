package response

/** The answer to a GraphQL operation (Apollo's response), as the session code names it. */
typealias GraphQLResponse<D> = app.graphql.GraphQLResponse<D>
