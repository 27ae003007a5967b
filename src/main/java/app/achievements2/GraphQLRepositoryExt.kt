package app.achievements2

import app.graphql.GraphQLResponse
import app.network.ApiException
import app.network.NetworkException
import app.stats.StatsScope
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import org.json.JSONObject

/**
 * Sends an achievements operation for the profile [profileGuid] (carried in the variables header) through the
 * repository: a mutation, or a query in [scope]. An unreachable backend throws [NetworkException], an answer with
 * errors or none readable [ApiException].
 */
@Suppress("UNCHECKED_CAST")
suspend fun <D : Operation.Data> GraphQLRepository.a(operation: Operation<D>, scope: Any?, profileGuid: String): GraphQLResponse<D> {
    val variables = JSONObject().put(PROFILE_VARIABLE, profileGuid).toString()
    val answer = try {
        if (operation is Mutation<*>) {
            mutate(operation, operation.name(), variables)
        } else {
            query(operation as Query<*>, scope as? StatsScope, operation.name(), false, variables)
        }
    } catch (e: ApolloNetworkException) {
        throw NetworkException(e.message, e)
    } catch (e: ApolloException) {
        throw ApiException(e.message, e)
    }
    val response = answer as? ApolloResponse<D> ?: throw ApiException(operation.name())
    if (response.hasErrors()) {
        throw app.api.error.ApiRequestException(response.errors?.joinToString { it.message })
    }
    return response
}

/** A query of the profile [profileGuid]. */
suspend fun <D : Query.Data> GraphQLRepository.query(operation: Query<D>, profileGuid: String): GraphQLResponse<D> =
    a(operation, null, profileGuid)

/** The variables header's name of the profile an achievements operation is for. */
const val PROFILE_VARIABLE = "profileGuid"
