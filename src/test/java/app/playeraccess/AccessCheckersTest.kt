package app.playeraccess

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.agent.AccountListener
import app.gamepad.ConfigStore
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.ProfileGateStore
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.nfgsdk.internal.GameAppContext
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The player-access decision (at logic level until the program's start runs). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessCheckersTest {
    private var loggedIn = false
    private var profile: UserProfile? = null
    private var gateOrMenu = false
    private var suppressed = false

    private val userAgent = Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, m, _ ->
        when (m.name) {
            "isUserLoggedIn" -> loggedIn
            "getUserState" -> if (loggedIn) UserAgent.UserState.SIGNED_IN else UserAgent.UserState.SIGNED_OUT
            "getCurrentProfile" -> profile
            "getCurrentPlayerId" -> profile?.ucid
            "shouldShowProfileGateOrMenu" -> gateOrMenu
            "isCurrentProfileActivated" -> true
            else -> throw UnsupportedOperationException(m.name)
        }
    } as UserAgent

    private val gate = object : ProfileGateStore {
        override fun isProfileGateSuppressed() = suppressed
    }

    @Test
    fun nobodySignedInNeedsTheSignInThenAProfileThenPlayIsAllowed() {
        assertEquals(PlayerAccessKind.LOGIN_REQUIRED, decideAccess(userAgent, gate).source)

        loggedIn = true
        val noProfile = decideAccess(userAgent, gate)
        assertEquals(PlayerAccessKind.PROFILE_GATE, noProfile.source)
        assertEquals(ProfileGateReason.unknown, noProfile.gateReason)

        profile = UserProfile("guid-1", "player-1", "Ana")
        val allowed = decideAccess(userAgent, gate)
        assertEquals(PlayerAccessKind.ALLOWED, allowed.source)
        assertEquals("player-1", allowed.playerId)
        assertEquals(true, allowed.status.isSuccess())
    }

    @Test
    fun aProfileToReChooseGetsThePrePlayGateOrTheMenuOnceTheGateWasPutAside() {
        loggedIn = true
        profile = UserProfile("guid-1", "player-1", "Ana")
        gateOrMenu = true
        assertEquals(PlayerAccessKind.PROFILE_GATE_PRE_PLAY, decideAccess(userAgent, gate).source)
        suppressed = true
        assertEquals(PlayerAccessKind.HOME_PRE_PLAY, decideAccess(userAgent, gate).source)
    }

    @Test
    fun thePlatformStartsTheUserAgentAndWithNobodySignedInAccessNeedsTheSignIn() {
        val app: Application = ApplicationProvider.getApplicationContext()
        // an earlier test's platform and app context (maybe signed in) are dropped: this test's start is afresh
        NetflixPlatformProvider.getNetflixPlatform()?.getAgentRegistry()?.handlerThread?.quitSafely()
        NetflixPlatformProvider::class.java.getDeclaredField("platform").apply { isAccessible = true }.set(null, null)
        GameAppContext::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val appContext = GameAppContext.from(app)
        val platform = NetflixPlatformProvider.getOrCreateNetflixPlatform(appContext)
        val session = platform.getServices().getService(ConfigStore::class.java) as ConfigStore

        var available: UserAgent? = null
        platform.requestPlayerAccess(object : AccountListener {
            override fun onUserAgentAvailable(agent: UserAgent) { available = agent }
            override fun onFailure(status: Status) = Unit
        })
        val last = platform.getServices().agentList.last() as app.agent.BaseAgent
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (available != null && last.initStatus != null) break
            Thread.sleep(50)
        }
        val agent = available!!
        assertEquals(true, platform.isReady())
        assertEquals(UserAgent.UserState.SIGNED_OUT, agent.getUserState())
        val online = AppAccessChecker(app, appContext, platform, agent, gate, session).check()
        assertEquals(PlayerAccessKind.LOGIN_REQUIRED, online.source)
    }
}
