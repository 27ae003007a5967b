package b1

import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ExecutionContext
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.http.HttpMethod
import java.util.UUID

/**
 * Apollo 3's ApolloRequest with the shrunk code's public constructor: the operation and its
 * execution options. [toApollo] and [from] convert to and from Apollo's own request.
 */
class OperationRequest(
    val operation: Operation<*>,
    val requestUuid: UUID,
    val executionContext: ExecutionContext,
    val httpMethod: HttpMethod?,
    val httpHeaders: List<HttpHeader>?,
    val sendApqExtensions: Boolean?,
    val sendDocument: Boolean?,
    val enableAutoPersistedQueries: Boolean?,
    val canBeBatched: Boolean?,
) {
    @Suppress("UNCHECKED_CAST")
    fun toApollo(): ApolloRequest<*> =
        ApolloRequest.Builder(operation as Operation<Operation.Data>)
            .requestUuid(requestUuid)
            .executionContext(executionContext)
            .httpMethod(httpMethod)
            .httpHeaders(httpHeaders)
            .sendApqExtensions(sendApqExtensions)
            .sendDocument(sendDocument)
            .enableAutoPersistedQueries(enableAutoPersistedQueries)
            .canBeBatched(canBeBatched)
            .build()

    companion object {
        @JvmStatic
        fun from(request: ApolloRequest<*>): OperationRequest = OperationRequest(
            request.operation,
            request.requestUuid,
            request.executionContext,
            request.httpMethod,
            request.httpHeaders,
            request.sendApqExtensions,
            request.sendDocument,
            request.enableAutoPersistedQueries,
            request.canBeBatched,
        )
    }
}
