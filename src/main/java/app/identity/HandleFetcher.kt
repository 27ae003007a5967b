/*
 * Runs a profile-gate GraphQL query through the user agent's repository and turns the outcome into
 * a StatusResult. fetch builds the query variables from includeProfile and sends them under
 * operationName. On success it hands the typed result to toStatusResult, which picks a status by
 * matching the response's type name. Any exception is logged and mapped to a failure status.
 * Network errors and GraphQL errors that carry a matching extension value get their own statuses.
 * The companion's revision counter is shared by every instance.
 */
package app.identity

import app.constants.FetchRejectedType
import app.constants.FetchSuccessType
import app.constants.FetchUnavailableType
import app.exception.ApiNetworkException
import app.graphql.GraphQLResponse
import app.model.FetchResponseData
import app.model.FetchVariables
import app.model.ProfileGateStore
import app.profile.ProfileErrorKind
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

class HandleFetcher(userAgent: UserAgent, includeProfile: Boolean, operationName: String) {
    @JvmField val userAgent: UserAgent = userAgent
    @JvmField val operationName: String = operationName
    @JvmField val includeProfile: Boolean = includeProfile

    /**
     * Returns a StatusResult for each outcome. Failures end in the catch block rather than being
     * rethrown, because it catches every Exception.
     */
    suspend fun fetch(): StatusResult {
        // Declared outside the try so the catch block can read the GraphQL errors. It stays null
        // when the query call itself throws, and is set when only requireData throws.
        var response: GraphQLResponse<*>? = null
        try {
            val variables = FetchVariables(includeProfile)
            val graphQLRepository = userAgent.getGraphQLRepository()
            var result = graphQLRepository.query(variables, operationName = operationName)
            response = result as GraphQLResponse<*>
            var fetchResponseData = response.requireData() as FetchResponseData
            return toStatusResult(fetchResponseData.result)
        } catch (e: Exception) {
            val logTag = com.bumptech.glide.c.f("")
            val logMsg = com.bumptech.glide.c.f("")
            Log.error(logTag, logMsg + e.localizedMessage)

            // Defaults used when the exception is neither a network error nor a response carrying
            // a matching error.
            var status = ProfileErrorKind.FAILURE
            var detail: String? = com.bumptech.glide.c.f("")

            if (e is ApiNetworkException) {
                status = ProfileErrorKind.NETWORK_ERROR
                detail = com.bumptech.glide.c.f("")
                // Only steps the counter once it has been lowered below its initial value
                if (revision <= 3606) {
                    while (true) {
                        val current = revision
                        val shifted = current + 117
                        val next: Int
                        if (shifted != 90) {
                            if (shifted != 274) {
                                continue
                            }
                            next = (current xor 0xde9) * 5 xor 0xdd6
                        } else {
                            next = current shr 57 xor 0xa4b
                        }
                        revision = next
                        break
                    }
                }
            } else if (response != null) {
                val errors = response.errors
                if (!errors.isNullOrEmpty()) {
                    // An error carrying the expected extension value gets its own status
                    val profileError = errors.firstOrNull { entry ->
                        entry.extensions?.get(com.bumptech.glide.c.f("")) == com.bumptech.glide.c.f("")
                    }
                    if (profileError != null) {
                        status = ProfileErrorKind.REJECTED
                        detail = com.bumptech.glide.c.f("")
                    }
                }
            }

            // Only the status and detail are set here; message stays null and code stays 0.
            return StatusResult(
                type = status,
                detail = detail
            )
        }
    }

    companion object {
        @JvmField
        var revision = 3607

        @JvmStatic
        fun toStatusResult(gateStore: ProfileGateStore?): StatusResult {
            val typeName = gateStore?.typeName
            val slot1Type = FetchSuccessType.type.name
            if (typeName == slot1Type) {
                val optionalValue = gateStore?.onSuccess
                return StatusResult(
                    type = ProfileErrorKind.SUCCESS,
                    message = optionalValue?.message,
                    code = optionalValue?.code ?: 0
                )
            }

            val slot2Type = FetchRejectedType.type.name
            if (typeName == slot2Type) {
                return StatusResult(
                    type = ProfileErrorKind.REJECTED,
                    detail = gateStore?.onRejected?.message
                )
            }

            val slot3Type = FetchUnavailableType.type.name
            if (typeName == slot3Type) {
                return StatusResult(
                    type = ProfileErrorKind.UNAVAILABLE,
                    detail = gateStore?.onUnavailable?.message
                )
            }

            // No known type name matched, so the unrecognised name is logged before returning the
            // unexpected-response status.
            val logTag = com.bumptech.glide.c.f("")
            val logMsg = com.bumptech.glide.c.f("")
            Log.error(logTag, logMsg + gateStore?.typeName)

            return StatusResult(ProfileErrorKind.UNEXPECTED_RESPONSE)
        }
    }
}
