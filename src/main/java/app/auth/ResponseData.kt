package app.auth

import com.apollographql.apollo3.api.ApolloResponse

/** The answer's data; an answer with errors (or without data) throws Apollo's exception. */
internal fun ApolloResponse<*>.dataOrThrow(): Any = dataAssertNoErrors!!

/** [dataOrThrow] typed as the caller reads it. */
@Suppress("UNCHECKED_CAST")
internal fun <T> ApolloResponse<*>.data(): T = dataAssertNoErrors as T

/**
 * Runs [operation] through the repository; [forceRefresh] asks for the backend's answer rather than
 * a cached one, which is what this repository always gives (it keeps no answers).
 */
internal suspend fun <D : com.apollographql.apollo3.api.Operation.Data> app.graphql.GraphQLRepositoryImpl.execute(
    operation: com.apollographql.apollo3.api.Operation<D>,
    @Suppress("UNUSED_PARAMETER") forceRefresh: Boolean,
): ApolloResponse<D> = execute(operation)
