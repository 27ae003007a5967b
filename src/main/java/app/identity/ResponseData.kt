package app.identity

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation

/** The response's data; a response without data is an [app.errors.ApiException] (its GraphQL errors' messages). */
internal fun <D : Operation.Data> ApolloResponse<D>.requireData(): D =
    data ?: throw app.errors.ApiException(errors?.joinToString { it.message } ?: "")
