package scratch

import app.agent.BaseAgent
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.service.user.*
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

class FakeUser(private val ctx: PlatformClientContext) : BaseAgent(ctx, emptyList<Any>()), UserAgent {
    override fun getAgentName() = "user"
    override fun initialize() { completeInit(app.status2.StatusConstants.ok) }
    override suspend fun performSharedLogoutCheck() = false
    override suspend fun setHandle(newHandle: String?) = false
    override fun getAllProfiles(): Array<UserProfile> = emptyArray()
    override fun getCurrentAppLanguage(): String = "en"
    override fun getCurrentPlayerId(): String? = null
    override fun getCurrentProfile(): UserProfile? = null
    override fun getCurrentProfileGuid(): String? = null
    override fun getNgpLoginConfiguration(callback: UserAgent.NgpLoginConfigCallback) {}
    override fun getUserState() = UserAgent.UserState.SIGNED_OUT
    override fun isCurrentProfileActivated() = false
    override fun isProfileReadyToUse() = false
    override fun isUserLoggedIn() = false
    override fun loginUser(params: LoginParams, callback: UserAgentCallback) {}
    override fun logoutUser(callback: UserAgentCallback) {}
    override fun onGamerAccessTokenRenewed(gamerAccessToken: String) {}
    override fun oneTimeDeleteUserData() = false
    override fun refreshProfiles(callback: RefreshAccountWorkflow.RefreshAccountCallback) {}
    override fun addListener(listener: UserStatusListener) {}
    override fun removeListener(listener: UserStatusListener) {}
    override fun requestMslLogout() {}
    override fun requestNgpAccessLogout(reason: UserAgent.LogoutReason, callback: UserAgentCallback) {}
    override fun requestSharedLogout() {}
    override fun selectProfile(profileToken: String, ngpContext: String, callback: UserAgentCallback) {}
    override fun setPreferredLanguage(language: String) {}
    override fun shouldShowProfileGateOrMenu() = false
    override fun getMSLUserCredentialRegistry(): MSLUserCredentialRegistry? = null
    override fun getMSLUserCredentialRegistry(profileGuid: String): MSLUserCredentialRegistry? = null
    override fun getGraphQLRepository(): GraphQLRepository = (getAgentProvider().getAgent(app.request.GraphQlAgent::class.java) as app.request.GraphQlAgent).graphQLRepository
    override fun getClientContext(): PlatformClientContext = ctx
}
