/*
 * Sends a set-player-handle mutation built from the given handle and turns the reply into a
 * SetHandleRequest.Result. execute runs the request through the user agent's GraphQL repository. A
 * typed answer is passed to toSetHandleResult, which selects a status by the answer's type name.
 * An ApiException is logged and mapped to a failure, network-error or request-denied status.
 * Exceptions that are not ApiException are not caught and reach the caller.
 */
package app.identity

import app.constants.HandleRejectedType
import app.constants.HandleTakenType
import app.constants.InvalidHandleType
import app.constants.SetHandleSuccessType
import app.exception.ApiException
import app.exception.ApiNetworkException
import app.graphql.GraphQLResponse
import app.model.SetPlayerHandleQuery
import app.model.SetResponseData
import app.model.SetHandleAnswer
import app.profile.ProfileSetStatus
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest

class HandleSetter(userAgent: UserAgentImpl, handle: String) {
    @JvmField val userAgent: UserAgentImpl = userAgent
    /**
     * Built once in the constructor, so every call to execute sends the same handle.
     */
    @JvmField val request: SetPlayerHandleQuery = SetPlayerHandleQuery(handle)

    suspend fun execute(): SetHandleRequest.Result {
        // Kept outside the try so the error path can inspect the GraphQL errors when requireData
        // throws after a response arrived.
        var response: GraphQLResponse<*>? = null
        var exception: ApiException? = null
        try {
            val repo = userAgent.getGraphQLRepository()
            val repoResponse = repo.executeForDeserializedType(request)
            response = repoResponse as GraphQLResponse<*>
            val body = response.requireData() as SetResponseData
            return toSetHandleResult(body.result)
        } catch (ex: ApiException) {
            exception = ex
        }

        // Reaching this line means the try block threw an ApiException, since its only normal exit
        // is a return. That makes the non-null assertion hold.
        val ex = exception!!
        val tag = com.bumptech.glide.c.f("")
        val msgPrefix = com.bumptech.glide.c.f("")
        Log.error(tag, (msgPrefix + ex.localizedMessage))
        var status = ProfileSetStatus.FAILURE
        if (ex is ApiNetworkException) {
            status = ProfileSetStatus.NETWORK_ERROR
        } else if (response != null) {
            val errors = response.errors
            if (!errors.isNullOrEmpty()) {
                // An error carrying the expected extension value gets its own status
                val first = errors.firstOrNull {
                    it.extensions?.get(com.bumptech.glide.c.f("")) == com.bumptech.glide.c.f("")
                }
                if (first != null) {
                    status = ProfileSetStatus.REQUEST_DENIED
                }
            }
        }
        // An error result carries neither a handle nor alert fields.
        return SetHandleRequest.Result(status, null, null)
    }

    companion object {
        @JvmStatic
        fun toSetHandleResult(value: SetHandleAnswer?): SetHandleRequest.Result {
            val typeName = value?.typeName
            val slot1Type = SetHandleSuccessType.type.name
            if (typeName == slot1Type) {
                return SetHandleRequest.Result(ProfileSetStatus.SUCCESS, value?.onSuccess?.handle, null)
            }
            val slot2Type = InvalidHandleType.type.name
            if (typeName == slot2Type) {
                return SetHandleRequest.Result(ProfileSetStatus.INVALID_HANDLE, null, value?.onInvalidHandle?.alert?.alertFields)
            }
            val slot3Type = HandleTakenType.type.name
            if (typeName == slot3Type) {
                return SetHandleRequest.Result(ProfileSetStatus.HANDLE_TAKEN, null, value?.onHandleTaken?.alert?.alertFields)
            }
            val slot4Type = HandleRejectedType.type.name
            if (typeName == slot4Type) {
                return SetHandleRequest.Result(ProfileSetStatus.HANDLE_REJECTED, null, value?.onHandleRejected?.alert?.alertFields)
            }
            val tag = com.bumptech.glide.c.f("")
            val msgPrefix = com.bumptech.glide.c.f("")
            Log.error(tag, msgPrefix + value?.typeName)
            return SetHandleRequest.Result(ProfileSetStatus.UNEXPECTED_RESPONSE, null, null)
        }
    }
}
