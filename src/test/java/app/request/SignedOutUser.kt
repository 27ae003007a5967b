package app.request

import app.agent.BaseAgent
import app.status2.StatusConstants
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.RefreshAccountWorkflow
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentCallback
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

/**
 * Test double of the platform's user agent (UserAgentImpl is not started by the platform yet): no
 * one signed in; its GraphQL repository is the GraphQL agent's, as the real one's is; it records
 * MSL logout requests.
 */
class SignedOutUser(private val context: PlatformClientContext) : BaseAgent(context, emptyList<Any>()), UserAgent {
    @Volatile var mslLogouts = 0
    override fun getAgentName() = "user"
    override fun initialize() = completeInit(StatusConstants.ok)
    override suspend fun performSharedLogoutCheck() = false
    override suspend fun setHandle(newHandle: String?) = false
    override fun getAllProfiles(): Array<UserProfile> = emptyArray()
    override fun getCurrentAppLanguage(): String = "en"
    override fun getCurrentPlayerId(): String? = null
    override fun getCurrentProfile(): UserProfile? = null
    override fun getCurrentProfileGuid(): String? = null
    override fun getNgpLoginConfiguration(callback: UserAgent.NgpLoginConfigCallback) = Unit
    override fun getUserState() = UserAgent.UserState.SIGNED_OUT
    override fun isCurrentProfileActivated() = false
    override fun isProfileReadyToUse() = false
    override fun isUserLoggedIn() = false
    override fun loginUser(params: LoginParams, callback: UserAgentCallback) = Unit
    override fun logoutUser(callback: UserAgentCallback) = Unit
    override fun onGamerAccessTokenRenewed(gamerAccessToken: String) = Unit
    override fun oneTimeDeleteUserData() = false
    override fun refreshProfiles(callback: RefreshAccountWorkflow.RefreshAccountCallback) = Unit
    override fun addListener(listener: UserStatusListener) = Unit
    override fun removeListener(listener: UserStatusListener) = Unit
    override fun requestMslLogout() { mslLogouts++ }
    override fun requestNgpAccessLogout(reason: UserAgent.LogoutReason, callback: UserAgentCallback) = Unit
    override fun requestSharedLogout() = Unit
    override fun selectProfile(profileToken: String, ngpContext: String, callback: UserAgentCallback) = Unit
    override fun setPreferredLanguage(language: String) = Unit
    override fun shouldShowProfileGateOrMenu() = false
    override fun getMSLUserCredentialRegistry(): MSLUserCredentialRegistry? = null
    override fun getMSLUserCredentialRegistry(profileGuid: String): MSLUserCredentialRegistry? = null
    override fun getGraphQLRepository(): GraphQLRepository =
        (getAgentProvider().getAgent(GraphQlAgent::class.java) as GraphQlAgent).graphQLRepository
    override fun getClientContext(): PlatformClientContext = context
}
