package sso

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.user.AccountRequests
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import requests.ProfileMutation

/** The shared SSO token's operations: a new token for the signed-in account, and the renewal of one. */
internal object SsoTokenRequests {
    const val CREATE = "CreateSsoToken"
    const val REFRESH = "RefreshSsoToken"

    /** Runs [mutation]; the answer's `ssoToken`, or the failure status. */
    suspend fun token(repository: GraphQLRepository, mutation: ProfileMutation, field: String): Pair<String?, com.netflix.mediaclient.android.app.Status> {
        val answer = AccountRequests.run(repository, mutation, field, StatusCode.SSO_UNAVAILABLE)
        val token = answer.string("ssoToken")
        return if (answer.status.isSuccess() && token.isNullOrEmpty()) {
            null to AccountRequests.statusOf(StatusCode.SSO_TOKEN_MISSING, null)
        } else {
            token to answer.status
        }
    }

    fun create() = ProfileMutation(CREATE, "mutation CreateSsoToken { createSsoToken { __typename ssoToken errorCode message } }", emptyMap())

    fun refresh(ssoToken: String) = ProfileMutation(
        REFRESH,
        "mutation RefreshSsoToken(\$ssoToken: String!) { refreshSsoToken(ssoToken: \$ssoToken) { __typename ssoToken errorCode message } }",
        mapOf("ssoToken" to ssoToken),
    )
}
