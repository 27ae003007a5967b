package com.netflix.nfgsdk.internal.graphql.api

import app.stats.StatsScope
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query

/**
 * The GraphQL-over-MSL repository the agents send their queries and mutations through (its
 * implementation, app.graphql.GraphQLRepositoryImpl, sends them with the Apollo client over the
 * GraphQL agent's MSL transport). [query] and [mutate] answer the Apollo response; the typed
 * helpers below run either kind of operation through them and answer it typed.
 */
interface GraphQLRepository {
    /**
     * Runs [query]; [args] goes in the arguments header, [operationName], [isPersisted] and
     * [varsJson] in theirs when given.
     */
    suspend fun query(
        query: Query<*>,
        args: StatsScope? = StatsScope.DEFAULT,
        operationName: String? = null,
        isPersisted: Boolean = false,
        varsJson: String? = null,
    ): Any

    /** Runs [mutation]; [operationName] and [varsJson] go in their headers when given. */
    suspend fun mutate(mutation: Mutation<*>, operationName: String? = null, varsJson: String? = null): Any

    /**
     * Runs [operation] (a mutation through [mutate], anything else through [query]) and answers
     * its typed response. [locale] names the language the caller wants; the request's language
     * is the one every MSL request carries (HeaderUtils: the app language in Accept-Language).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <D : Operation.Data> execute(
        operation: Operation<D>,
        args: StatsScope? = StatsScope.DEFAULT,
        operationName: String? = null,
        isPersisted: Boolean = false,
        varsJson: String? = null,
        locale: String? = null,
    ): ApolloResponse<D> {
        val response = if (operation is Mutation<*>) {
            mutate(operation, operationName, varsJson)
        } else {
            query(operation as Query<*>, args, operationName, isPersisted, varsJson)
        }
        return response as ApolloResponse<D>
    }

    /** [execute] under the name the list fetchers use ([sessionId] is the operation name header). */
    suspend fun <D : Operation.Data> fetch(
        operation: Operation<D>,
        args: StatsScope? = StatsScope.DEFAULT,
        sessionId: String? = null,
        isPersisted: Boolean = false,
        varsJson: String? = null,
    ): ApolloResponse<D> = execute(operation, args, sessionId, isPersisted, varsJson)

    /** [execute] for a query. */
    suspend fun <D : Query.Data> executeQuery(
        query: Query<D>,
        args: StatsScope? = StatsScope.DEFAULT,
        operationName: String? = null,
        isPersisted: Boolean = false,
        varsJson: String? = null,
        locale: String? = null,
    ): ApolloResponse<D> = execute(query, args, operationName, isPersisted, varsJson, locale)

    /**
     * [execute] with the defaults, for the identity code: a backend that can't be reached throws
     * [app.exception.ApiNetworkException], any other failure [app.errors.ApiException].
     */
    suspend fun <D : Operation.Data> executeOperation(operation: Operation<D>): ApolloResponse<D> = try {
        execute(operation)
    } catch (e: com.apollographql.apollo3.exception.ApolloNetworkException) {
        throw app.exception.ApiNetworkException(e.message, e)
    } catch (e: com.apollographql.apollo3.exception.ApolloException) {
        throw app.errors.ApiException(e.message, e)
    }

    /** [executeOperation] (callers that deserialize the typed data). */
    suspend fun <D : Operation.Data> executeForDeserializedType(operation: Operation<D>): ApolloResponse<D> =
        executeOperation(operation)

    /** [execute] with the defaults (the name the player auth code request calls it by). */
    suspend fun <D : Operation.Data> callWithUnscrambler(operation: Operation<D>): ApolloResponse<D> = execute(operation)

    /** [execute] with the defaults (the shrinker's name). */
    suspend fun <D : Operation.Data> a(operation: Operation<D>): ApolloResponse<D> = execute(operation)

    /**
     * Runs [operation] and answers its response; a response that carries only cache-miss errors
     * (no data, errors all about the cache) is answered without those errors.
     */
    suspend fun <D : Operation.Data> executeIgnoringCacheErrors(operation: Operation<D>): ApolloResponse<D> {
        val response = execute(operation)
        val errors = response.errors
        if (errors.isNullOrEmpty()) return response
        val onlyCache = errors.all { it.message.contains("cache", ignoreCase = true) }
        return if (onlyCache) response.newBuilder().errors(null).build() else response
    }

    /**
     * [execute] for a request built for one profile (the discovery and game-detail fetchers name
     * the profile guid the page is for): the MSL request speaks for the signed-in user's current
     * profile, which is the one the fetchers read the guid from.
     */
    suspend fun <D : Operation.Data> execute(operation: Operation<D>, profileGuid: String?): ApolloResponse<D> =
        execute(operation, StatsScope.DEFAULT)
}
