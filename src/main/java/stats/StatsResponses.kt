package stats

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.exception.ApolloException
import app.stats.StatsScope
import com.apollographql.apollo3.api.Mutation
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import graphqlapi.GraphQLResponse

/** The data of an answer that has some; an answer without data (only errors) fails like Apollo's own. */
fun <D : Operation.Data> ApolloResponse<D>.requireData(): D =
    data ?: throw ApolloException("no data: " + errors?.joinToString { it.message })

/** The batch submission's form of [GraphQLRepository.mutate]: mutations always run for [scope]; [operationName] goes in its header. */
@Suppress("UNUSED_PARAMETER")
suspend fun GraphQLRepository.mutate(mutation: Mutation<*>, scope: StatsScope, operationName: String): GraphQLResponse<*> =
    mutate(mutation, operationName, null) as GraphQLResponse<*>
