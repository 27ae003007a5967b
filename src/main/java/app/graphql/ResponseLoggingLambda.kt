/*
 * Runs a query request for GraphQLRepositoryImpl.query. It calls the tracker's endCall, executes
 * request.o(), then calls recordCall with the same operation id and name, and returns the raw
 * response to executeWithLogging.
 */
package app.graphql

class ResponseLoggingLambda(
    private val request: F4.b,
    private val repository: GraphQLRepositoryImpl,
    private val operation: String?
) : suspend () -> Any? {

    companion object {
        @JvmField
        var illegalStateMessage: String = RequestLoggingLambda.decryptString("")
    }

    override suspend fun invoke(): Any? {
        val opId = operation
        val operationName = request.c_2.name()

        repository.logger?.endCall(opId, operationName)

        val response = request.o()

        repository.logger?.recordCall(opId, operationName)

        return response
    }
}
