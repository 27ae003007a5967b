/*
 * Asks the GraphQL repository about one handle and turns the answer into a
 * CheckHandleAvailabilityRequest.Result carrying a HandleStatus. A successful reply is classified
 * by its type name in parseHandleResult. If an ApiException is thrown instead, the status comes
 * from the exception's class and, when a response was received, from its error extensions. Only
 * the Valid outcome carries an alert, which is taken from the reply's footer.
 */
package app.identity

import app.constants.HandleReservedType
import app.constants.HandleValidType
import app.errors.ApiException
import app.errors.ApiNetworkException
import app.graphql.GraphQLResponse
import app.operations.HandleRequest
import app.operations.ItemRef
import app.operations.WrapperModel
import app.profile.HandleStatus
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest

/**
 * Checks whether a player handle is available
 * by running the HandleRequest GraphQL operation.
 */
internal class HandleAvailabilityChecker(
    private val userAgent: UserAgent,
    handle: String,
) {
    /**
     * Built once per instance, so every call to checkAvailability sends the same handle.
     */
    private val request = HandleRequest(handle)

    suspend fun checkAvailability(): CheckHandleAvailabilityRequest.Result {
        var failed: ApiException? = null
        var response: GraphQLResponse<WrapperModel>? = null
        try {
            // If this call throws, response stays null and the error branch below ends in Pending.
            response = userAgent.graphQLRepository.executeForDeserializedType(request)
            val handle = response.requireData().result
            return parseHandleResult(handle)
        } catch (error: ApiException) {
            Log.c(com.bumptech.glide.c.f(""), "${com.bumptech.glide.c.f("")}${error.localizedMessage}")
            failed = error
        }
        // A network failure is reported as Taken, without looking at any response.
        val reason = if (failed is ApiNetworkException) {
            HandleStatus.Taken
        } else {
            // The response is kept when only the data check failed, so its errors can be inspected
            val invalidFormat = response?.errors
                ?.any { it.extensions?.get(com.bumptech.glide.c.f("")) == com.bumptech.glide.c.f("") }
            if (invalidFormat == true) {
                HandleStatus.Invalid
            } else {
                HandleStatus.Pending
            }
        }
        return CheckHandleAvailabilityRequest.Result(reason, null)
    }

    companion object {
        private fun parseHandleResult(handle: ItemRef?): CheckHandleAvailabilityRequest.Result {
            // A null item or a null handle falls to the else branch and yields Unknown.
            return when (handle?.handle) {
                HandleReservedType.type.name -> {
                    CheckHandleAvailabilityRequest.Result(HandleStatus.Reserved, null)
                }
                // The alert is null when the reply has no footer or no content.
                HandleValidType.type.name -> {
                    CheckHandleAvailabilityRequest.Result(
                        HandleStatus.Valid,
                        handle?.footer?.content?.alert,
                    )
                }
                else -> {
                    Log.c(com.bumptech.glide.c.f(""), "${com.bumptech.glide.c.f("")}${handle?.handle}")
                    CheckHandleAvailabilityRequest.Result(HandleStatus.Unknown, null)
                }
            }
        }
    }
}
