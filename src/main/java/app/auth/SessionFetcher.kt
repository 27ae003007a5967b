/*
 * Fetches the signed-in profile and answers with a StatusResult rather than letting an Exception
 * escape. A user with a profile yields StatusCode.s1 and a LoginResponse. A missing user or
 * profile yields StatusCode.c. A caught exception yields StatusCode.d for ApiException3 and
 * StatusCode.c otherwise. Both failure paths record an ErrorOccurred event carrying the current
 * game-play session id, and both return null details.
 */
package app.auth

import app.core.QueryResponse
import app.graphql.operations.ProfileQuery
import app.graphql.operations.ProfileQueryData
import h1.ApiException3
import app.graphql.GraphQLRepositoryImpl
import app.user.profile.LoginResponse
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider

class SessionFetcher(val repository: GraphQLRepositoryImpl) {

    suspend fun fetchSession(): StatusResult {

        try {
            val op = ProfileQuery()
            val response = repository.a(op)
            val resp = response as QueryResponse
            val data = resp.dataOrThrow()
            val result = data as ProfileQueryData
            val user = result.user
            if (user != null) {
                val profile = user.profile
                if (profile != null) {
                    val name = profile.name
                    val ok = profile.items
                    // Items must be an ArrayList. Any other list type throws ClassCastException
                    // here, and the catch turns that into a StatusCode.c result.
                    val loginResponse = LoginResponse(name, (ok as ArrayList<*>))
                    val tag = com.bumptech.glide.e_2.b("")
                    val msg = com.bumptech.glide.e_2.b("")
                    // The log line appends the LoginResponse's own toString output.
                    Log.a(tag, StringBuilder(msg).append(loginResponse).toString())
                    val okCode = StatusCode.s1
                    return StatusResult(okCode, loginResponse)
                }
            }
            val eStatus = StatusCode.c
            val errorType = ErrorType.identity
            // A missing user or profile is reported with the fixed code -2. The catch path instead
            // reports the chosen status code's own value and name.
            val err = ErrorDetails((-2).toString(), com.bumptech.glide.e_2.b(""), null, null, null)
            val sessionId = NetflixPlatformProvider.getGamePlaySessionId()
            val occurred = ErrorOccurred(null, errorType, err, sessionId)
            Logger.logEvent(occurred)
            return StatusResult(eStatus, null)
        } catch (error: Exception) {
            val tag = com.bumptech.glide.e_2.b("")
            var message = error.localizedMessage
            if (message == null) {
                message = com.bumptech.glide.e_2.b("")
            }
            Log.b(tag, message, error)
            val status = if (error is ApiException3) StatusCode.d else StatusCode.c
            val errorType = ErrorType.identity
            val err = ErrorDetails(status.a.toString(), status.name, null, null, null)
            val sessionId = NetflixPlatformProvider.getGamePlaySessionId()
            val occurred = ErrorOccurred(null, errorType, err, sessionId)
            Logger.logEvent(occurred)
            return StatusResult(status, null)
        }
    }
}
