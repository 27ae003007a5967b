/*
 * Fetches a string value for the current profile through the GraphQL repository and wraps it in a
 * NetflixResult. fetchResult first checks for a profile, then runs the query and hands the
 * envelope to toNetflixResult, which picks data or an error by the envelope's type name. An
 * ApiException becomes an error result whose code depends on the exception's class.
 */
package app.identity

import app.constants.ResultErrorType
import app.constants.ResultSuccessType
import app.errors.ApiException
import app.errors.ApiNetworkException
import app.operations.ResultEnvelope
import app.operations.ResultQuery
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

/**
 * Runs the ResultQuery GraphQL operation for the current profile.
 */
internal class ProfileResultFetcher(
    private val userAgent: UserAgent,
) {

    private val request = ResultQuery(2)

    suspend fun fetchResult(): NetflixResult<String> {
        return try {
            if (userAgent.currentProfile == null) {
                // With no current profile this returns error -3 before any request is sent.
                return NetflixResult.withError(-3)
            }
            val response = userAgent.graphQLRepository.executeOperation(request)
            val profileResult = response.requireData().result
            toNetflixResult(profileResult)
        } catch (e: ApiException) {
            // A network failure gives -7 and any other ApiException gives -1; both keep the
            // exception message as the reason.
            val code = when (e) {
                is ApiNetworkException -> -7
                else -> -1
            }
            Log.a(com.bumptech.glide.c.f(""), e, com.bumptech.glide.c.f(""))
            NetflixResult.withError(code, e.localizedMessage)
        }
    }

    companion object {

        private fun toNetflixResult(
            profileResult: ResultEnvelope?,
        ): NetflixResult<String> = when (profileResult?.typeName) {
            ResultSuccessType.type.name -> {
                // A success type name requires the success payload to be present.
                val data = profileResult?.success!!
                NetflixResult.withData(data.value)
            }
            ResultErrorType.type.name -> {
                NetflixResult.withError(
                    errorCode = -1,
                    errorReason = profileResult?.failure?.message
                )
            }
            else -> {
                Log.c(
                    com.bumptech.glide.c.f(""),
                    "${com.bumptech.glide.c.f("")}${profileResult?.typeName}${com.bumptech.glide.c.f("")}"
                )
                NetflixResult.withError(
                    errorCode = -1,
                    errorReason = com.bumptech.glide.c.f(""),
                )
            }
        }
    }
}
