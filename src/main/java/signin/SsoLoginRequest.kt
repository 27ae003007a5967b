package signin

import analytics.AmplitudeEventLogger
import app.auth.SignInClient
import app.auth.SignInResult
import app.graphql.GraphQLRepositoryImpl
import org.json.JSONObject

/**
 * The sign-in with the shared SSO token [ssoToken] (in [language]): the SsoLogin operation through
 * [repository] (over MSL), answered as a [SignInResult]; the outcome is logged to [eventLogger].
 */
class SsoLoginRequest(
    private val ssoToken: String,
    private val language: String?,
    private val repository: GraphQLRepositoryImpl,
    private val eventLogger: AmplitudeEventLogger,
) {
    suspend fun execute(): SignInResult {
        val args = JSONObject().put("ssoToken", ssoToken).put("language", language ?: JSONObject.NULL).toString()
        val result = SignInClient(OPERATION, args, repository, eventLogger).fetch()
        eventLogger.logEvent(OPERATION, mapOf("status" to result.status.statusCode().name))
        return result
    }

    companion object {
        /** The operation's name (the backend's SsoLogin). */
        val OPERATION: String = "SsoLogin"

    }
}
