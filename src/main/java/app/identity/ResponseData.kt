package app.identity

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation

/** The response's data; a response without data is an error (its GraphQL errors' messages). */
internal fun <D : Operation.Data> ApolloResponse<D>.requireData(): D =
    data ?: throw IllegalStateException(errors?.joinToString { it.message } ?: "")
