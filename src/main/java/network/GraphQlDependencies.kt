package network

/** What the discovery repository sends its requests through: the SDK agent's GraphQL client set-up. */
typealias GraphQlDependencies = app.graphqlclient.GraphQlClient
