package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository;

/** The plain (non-suspending) members of {@link UserAgent}. */
public interface UserAgentBase extends Agent {
    UserProfile[] getAllProfiles();
    String getCurrentAppLanguage();
    String getCurrentPlayerId();
    UserProfile getCurrentProfile();
    String getCurrentProfileGuid();
    void getNgpLoginConfiguration(UserAgent.NgpLoginConfigCallback callback);
    UserAgent.UserState getUserState();
    boolean isCurrentProfileActivated();
    boolean isProfileReadyToUse();
    boolean isUserLoggedIn();
    void loginUser(LoginParams params, UserAgentCallback callback);
    void logoutUser(UserAgentCallback callback);
    void onGamerAccessTokenRenewed(String gamerAccessToken);
    boolean oneTimeDeleteUserData();
    void refreshProfiles(RefreshAccountWorkflow.RefreshAccountCallback callback);
    void addListener(UserStatusListener listener);
    void removeListener(UserStatusListener listener);
    void requestMslLogout();
    void requestNgpAccessLogout(UserAgent.LogoutReason reason, UserAgentCallback callback);
    void requestSharedLogout();
    void selectProfile(String profileToken, String ngpContext, UserAgentCallback callback);
    void setPreferredLanguage(String language);
    boolean shouldShowProfileGateOrMenu();
    MSLUserCredentialRegistry getMSLUserCredentialRegistry();
    MSLUserCredentialRegistry getMSLUserCredentialRegistry(String profileGuid);
    GraphQLRepository getGraphQLRepository();
    /** The platform context the agent was made with. */
    PlatformClientContext getClientContext();
}
