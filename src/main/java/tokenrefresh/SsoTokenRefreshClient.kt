package tokenrefresh

import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import sso.RefreshSsoTokenCallback
import sso.SsoTokenRequests

/** Renews [ssoToken] with the backend; [callback] hears the renewed token or the failure. */
class SsoTokenRefreshClient(
    private val repository: GraphQLRepository,
    private val ssoToken: String,
    private val callback: RefreshSsoTokenCallback,
) {
    suspend fun refresh() {
        val (token, status) = SsoTokenRequests.token(repository, SsoTokenRequests.refresh(ssoToken), "refreshSsoToken")
        if (token != null) callback.onTokenWritten(token) else callback.onFailure(status)
    }
}
