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

/**
 * Sends [mutation] through the repository: a backend that can't be reached, or an answer without
 * data, throws [app.exception.ApiException]; an answer the backend refused with errors throws
 * [app.exception.ApiRequestException].
 */
internal suspend fun <D : com.apollographql.apollo3.api.Mutation.Data> app.graphql.GraphQLRepositoryImpl.executeMutation(
    mutation: com.apollographql.apollo3.api.Mutation<D>,
): ApolloResponse<D> {
    val response = try {
        execute(mutation)
    } catch (e: com.apollographql.apollo3.exception.ApolloException) {
        throw app.exception.ApiException(e.message, e)
    } catch (e: java.io.IOException) {
        throw app.exception.ApiException(e.message, e)
    }
    if (response.data == null) {
        val message = response.errors?.joinToString { it.message }
        if (response.errors.isNullOrEmpty()) throw app.exception.ApiException(message)
        throw app.exception.ApiRequestException(message)
    }
    return response
}
