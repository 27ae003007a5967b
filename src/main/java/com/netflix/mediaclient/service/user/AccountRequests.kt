package com.netflix.mediaclient.service.user

import app.exception.ApiNetworkException
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.HandleConfiguration
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import requests.ProfileData
import requests.ProfileMutation
import requests.ProfileQuery
import java.io.IOException

/**
 * The account operations the user agent sends through the GraphQL repository (over MSL): sign-in
 * with a password or with the shared SSO token, sign-out, the account's profiles, profile
 * selection and the handle. Each answer's root field is an object with a `__typename`; a
 * `...Failure` type carries `errorCode` (a [StatusCode] name) and `message`.
 */
object AccountRequests {
    const val LOGIN = "Login"
    const val SSO_LOGIN = "SsoLogin"
    const val LOGOUT = "Logout"
    const val ACCOUNT = "Account"
    const val SELECT_PROFILE = "SelectProfile"
    const val SET_HANDLE = "SetHandle"

    private const val ACCOUNT_FIELDS =
        "__typename userId token currentProfileGuid errorCode message profiles { guid ucid name handle language gameLanguage gamerProfileId gamerAccessToken handleConfiguration { minLength maxLength pattern required } }"

    fun login(params: LoginParams) = ProfileMutation(
        LOGIN,
        "mutation Login(\$email: String, \$password: String, \$phoneNumber: String, \$countryCode: String, \$recaptchaToken: String) " +
            "{ login(email: \$email, password: \$password, phoneNumber: \$phoneNumber, countryCode: \$countryCode, recaptchaToken: \$recaptchaToken) { $ACCOUNT_FIELDS } }",
        mapOf(
            "email" to params.email, "password" to params.password, "phoneNumber" to params.phoneNumber,
            "countryCode" to params.countryCode, "recaptchaToken" to params.recaptchaToken,
        ),
    )

    fun ssoLogin(ssoToken: String) = ProfileMutation(
        SSO_LOGIN,
        "mutation SsoLogin(\$ssoToken: String!) { ssoLogin(ssoToken: \$ssoToken) { $ACCOUNT_FIELDS ssoToken } }",
        mapOf("ssoToken" to ssoToken),
    )

    fun logout(userId: String?) = ProfileMutation(
        LOGOUT, "mutation Logout(\$userId: String) { logout(userId: \$userId) { __typename errorCode message } }", mapOf("userId" to userId),
    )

    fun account(userId: String?) = ProfileQuery(
        ACCOUNT, "query Account(\$userId: String) { account(userId: \$userId) { $ACCOUNT_FIELDS } }", mapOf("userId" to userId),
    )

    fun selectProfile(userId: String?, profileGuid: String?) = ProfileMutation(
        SELECT_PROFILE,
        "mutation SelectProfile(\$userId: String, \$profileGuid: String) { selectProfile(userId: \$userId, profileGuid: \$profileGuid) { $ACCOUNT_FIELDS } }",
        mapOf("userId" to userId, "profileGuid" to profileGuid),
    )

    fun setHandle(profileGuid: String?, handle: String?) = ProfileMutation(
        SET_HANDLE,
        "mutation SetHandle(\$profileGuid: String, \$handle: String) { setHandle(profileGuid: \$profileGuid, handle: \$handle) { __typename handle errorCode message } }",
        mapOf("profileGuid" to profileGuid, "handle" to handle),
    )

    /** What an operation answered: its root object (null on failure) and the status. */
    data class Answer(val fields: Map<String, Any?>?, val status: Status) {
        @Suppress("UNCHECKED_CAST")
        val profiles: List<UserProfile>
            get() = (fields?.get("profiles") as List<Map<String, Any?>>?).orEmpty().map { profileOf(it) }

        fun string(name: String): String? = fields?.get(name) as String?
    }

    /**
     * Runs [operation] and reads its root [field]: a network failure is NETWORK_ERROR, an answer
     * without data [failure], a `...Failure` type its error code (else [failure]).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run(repository: GraphQLRepository, operation: Operation<ProfileData>, field: String, failure: StatusCode): Answer {
        val response = try {
            repository.execute(operation) as ApolloResponse<ProfileData>
        } catch (e: ApiNetworkException) {
            return networkFailure(operation, e)
        } catch (e: ApolloNetworkException) {
            return networkFailure(operation, e)
        } catch (e: IOException) {
            return networkFailure(operation, e)
        }
        val root = response.data?.fields?.get(field) as Map<String, Any?>?
            ?: return Answer(null, statusOf(failure, response.errors?.firstOrNull()?.message))
        val type = root["__typename"] as String?
        if (type != null && type.endsWith("Failure")) {
            val code = (root["errorCode"] as String?)?.let { name -> StatusCode.values().firstOrNull { it.name == name } } ?: failure
            return Answer(root, statusOf(code, root["message"] as String?))
        }
        return Answer(root, NetflixStatus(StatusCode.OK))
    }

    private fun networkFailure(operation: Operation<*>, e: Exception): Answer {
        Log.warn("nf_account", "${operation.name()} failed: $e")
        return Answer(null, statusOf(StatusCode.NETWORK_ERROR, e.message))
    }

    /** A status of [code] with [message]. */
    fun statusOf(code: StatusCode, message: String?): NetflixStatus = NetflixStatus(code).also { it.message = message }

    internal fun profileOf(m: Map<String, Any?>): UserProfile {
        val p = UserProfile(m["guid"] as String?, m["ucid"] as String?, m["name"] as String?)
        p.fullHandle = m["handle"] as String?
        p.gamerProfileId = m["gamerProfileId"] as String?
        p.gamerAccessToken = m["gamerAccessToken"] as String?
        (m["handleConfiguration"] as Map<String, Any?>?)?.let {
            p.handleConfiguration = HandleConfiguration((it["minLength"] as Number).toInt(), (it["maxLength"] as Number).toInt(), it["pattern"] as String, it["required"] == true)
        }
        p.primaryLanguage = m["language"] as String?
        p.gamePreferredLanguage = m["gameLanguage"] as String?
        return p
    }
}
