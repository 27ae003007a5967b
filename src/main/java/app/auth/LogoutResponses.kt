package app.auth

import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import app.api.error.ApiRequestException

/** The answer's data; an answer with errors or without data is an [ApiRequestException]. */
internal fun <D : Operation.Data> ApolloResponse<D>.requireData(): D {
    val failures = errors
    if (!failures.isNullOrEmpty()) throw ApiRequestException(failures.first().message)
    return data ?: throw ApiRequestException(operation.name())
}
