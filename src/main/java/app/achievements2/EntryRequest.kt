package app.achievements2

/**
 * Where the achievement code sends its requests: the achievement manager's [RepositoryClient] (the GraphQL
 * repository of the signed-in user and the event sink that reports failures).
 */
interface EntryRequest

/** The request target as the achievements service keeps it. */
typealias EntryRequestImpl = RepositoryClient

/** The request target as the loader reads it (graphQLRepository, requestContext). */
typealias GraphQLEntryRequest = RepositoryClient

/** An entry's unlock result as the loader and the sync make them. */
typealias UnlockResult = EntryResult
