package com.netflix.mediaclient.service.user

import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sso.SsoResultType

/** Sign-in, SSO and sign-out on the user agent the program's start makes (paths that end before the backend). */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    private lateinit var platform: NetflixPlatform
    private lateinit var userAgent: UserAgent

    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            // the device's settings allow SSO and the shared sign-out (flagFour / flagThree)
            BackendServer.shared().store.put("deviceSettings", "*", mapOf("flagThree" to true, "flagFour" to true))
        }
    }

    @Before
    fun startThePlatform() {
        userAgent = GameStart.userAgent()
        platform = NetflixPlatformProvider.getNetflixPlatform()!!
    }

    private fun loginStatus(params: LoginParams): Status {
        var result: Status? = null
        userAgent.loginUser(params, object : UserAgentCallback {
            override fun onLoginComplete(status: Status, userId: String?, name: String?) { result = status }
        })
        GameStart.idle()
        return result!!
    }

    @Test
    fun anEmptyEmailOrPasswordIsRefusedWithoutSigningIn() {
        val noEmail = loginStatus(LoginParams("", "secret", null, null, false, 0, null, null, 0))
        assertEquals(StatusCode.INVALID_INPUT, noEmail.getStatusCode())
        val noPassword = loginStatus(LoginParams("ana@example.com", "", null, null, false, 0, null, null, 0))
        assertEquals(StatusCode.PASSWORD_REQUIRED, noPassword.getStatusCode())
        assertEquals(false, userAgent.isUserLoggedIn())
    }

    @Test
    fun withoutASharedSsoTokenTheSsoSignInFallsBackToTheDialog() {
        val result = runBlocking { withTimeout(5_000) { userAgent.startSsoFlow() } }
        assertEquals(SsoResultType.NOT_AVAILABLE, result.type)
        assertEquals(StatusCode.SSO_TOKEN_MISSING.name, result.reason)
        assertEquals(false, userAgent.isUserLoggedIn())
    }

    @Test
    fun signingOutWithNobodySignedInEndsAtOnce() {
        var result: Status? = null
        userAgent.logoutUser(object : UserAgentCallback {
            override fun onLogoutComplete(status: Status, message: String?) { result = status }
        })
        assertEquals(true, result!!.isSuccess())
        assertEquals(UserAgent.UserState.SIGNED_OUT, userAgent.getUserState())
    }

    /** The profile-gate-or-menu decision follows the settings' gate and the session's choice. */
    @Test
    fun theProfileGateOrMenuFollowsTheSettingsUntilAProfileIsChosen() {
        val agent = userAgent as UserAgentImpl
        val info = platform.getServices().getAgent(app.user.UserInfoAgent::class.java) as app.user.UserInfoAgent
        val settings = info.settings
        val defaults = settings.getSettings()
        agent.userStore.signIn("user-1", "token-1", listOf(com.netflix.mediaclient.servicemgr.interface_.user.UserProfile("guid-1", "player-1", "Ana")), null)
        try {
            assertEquals(false, agent.shouldShowProfileGateOrMenu())
            settings.cachedSettings = defaults.copy(gate = app.constants.ProfileGateStatus.SHOW)
            assertEquals(true, agent.shouldShowProfileGateOrMenu())
            settings.cachedSettings = defaults.copy(gate = app.constants.ProfileGateStatus.SKIP)
            assertEquals(true, agent.shouldShowProfileGateOrMenu())
            info.userService.flag = true
            assertEquals(false, agent.shouldShowProfileGateOrMenu())
        } finally {
            info.userService.flag = false
            settings.cachedSettings = defaults
            agent.userStore.logout(UserAgent.LogoutReason.USER)
        }
    }
}
