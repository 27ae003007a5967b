/*
 * Sends a preferred-language mutation for the current profile and reports the outcome as a
 * NetflixResult. execute returns an error at once when the user agent has no current profile,
 * without contacting the repository. Otherwise the typed answer goes to toNetflixResult, which
 * picks data or an error code by type name. An ApiException is logged and turned into an error
 * result with its message.
 */
package app.identity

import app.constants.ProfileQueryDeniedType
import app.constants.ProfileQueryFailureType
import app.constants.ProfileQuerySuccessType
import app.exception.ApiException
import app.exception.ApiNetworkException
import app.graphql.GraphQLResponse
import app.model.LanguageAnswer
import app.model.SetPreferredLanguageMutation
import app.model.SetLanguageResponseData
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

class SetPreferredLanguageRequest(userAgent: UserAgent, language: String) {
    @JvmField val userAgent: UserAgent = userAgent
    @JvmField val request: SetPreferredLanguageMutation = SetPreferredLanguageMutation(language)

    /**
     * Error codes: -3 for no current profile, -7 for a network failure and -1 for any other
     * ApiException. Exceptions that are not ApiException propagate to the caller.
     */
    suspend fun execute(): NetflixResult<String> {
        try {
            if (userAgent.getCurrentProfile() == null) {
                return NetflixResult.withError(-3)
            }
            val repo = userAgent.getGraphQLRepository()
            val response = repo.executeForDeserializedType(request)
            val responseData = (response as GraphQLResponse<*>).requireData() as SetLanguageResponseData
            return toNetflixResult(responseData.result)
        } catch (ex: ApiException) {
            val errorCode = if (ex is ApiNetworkException) {
                -7
            } else {
                -1
            }
            val tag = com.bumptech.glide.c.f("")
            val message = com.bumptech.glide.c.f("")
            Log.exception(tag, ex, message)
            return NetflixResult.withError(errorCode, ex.localizedMessage)
        }
    }

    companion object {
        @JvmStatic
        fun toNetflixResult(value: LanguageAnswer?): NetflixResult<String> {
            val typeName = value?.typeName
            val slot1Type = ProfileQuerySuccessType.type.name
            if (typeName == slot1Type) {
                // Both assertions throw a NullPointerException if a success-typed answer lacks its
                // onSuccess payload.
                val data = value!!.onSuccess!!.value
                return NetflixResult.withData(data)
            }
            if (typeName == ProfileQueryFailureType.type.name) {
                return NetflixResult.withError(-1, value?.onFailure?.message)
            }
            if (typeName == ProfileQueryDeniedType.type.name) {
                return NetflixResult.withError(-2004, value?.onDenied?.message)
            }
            val tag = com.bumptech.glide.c.f("")
            val msgPrefix = com.bumptech.glide.c.f("")
            Log.error(tag, msgPrefix + value?.typeName + com.bumptech.glide.c.f(""))
            return NetflixResult.withError(-1, com.bumptech.glide.c.f(""))
        }
    }
}
