package app.playeraccess

import app.agent.lifecycle
import backend.BackendServer
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.PlayerAccessInfo
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.nfgsdk.internal.GameAppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * From the program's start: the game asks NetflixGames' access API for player access;
 * with nobody signed in that opens the sign-in flow, once signed in it is allowed and the game's
 * EventHandler (NetflixAccessHandler) hears the access change.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerAccessFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private fun requestAccess() = GameStart.requestAccess()

    @Test
    fun nobodySignedInOpensTheSignInThenTheSignedInPlayerIsAllowedAndTheGameHearsIt() {
        GameStart.startup() // the game asks from its activity
        GameStart.userAgent()
        val ui = GameAppContext.from(GameStart.application()).sdkUiApi

        val before = requestAccess()
        assertNull(before.data)
        assertEquals(SdkUiApi.Flow.LOGIN, ui.lastFlow)

        GameStart.signIn(BackendServer.shared(), "bo@example.com", "pw")
        ShadowLog.clear()
        val after = requestAccess()

        assertEquals("player-bo@example.com", after.data!!.playerId)
        assertTrue(ShadowLog.getLogsForTag("Civ6Application").any { it.msg.startsWith("NETFLIX: player-bo@example.com") })
    }

    /** An account with several profiles and none current: the access call opens the profile gate, where the player picks one. */
    @Test
    fun severalProfilesAndNoneCurrentOpenTheProfileGateWhereThePlayerPicksOne() {
        GameStart.startup()
        GameStart.signIn(BackendServer.shared(), "trio@example.com", "pw", "g-ana", "p-ana", "Ana", "g-ben", "p-ben", "Ben", "g-cy", "p-cy", "Cy")
        assertNull(requestAccess().data)

        val auth = Robolectric.buildActivity(SdkAuthActivity::class.java, shadowOf(GameStart.application()).nextStartedActivity).setup().get()
        val gate = Robolectric.buildActivity(ProfilesGateActivity::class.java, shadowOf(auth).nextStartedActivity).setup().get()
        gate.profileList.performItemClick(null, 1, 1L)
        GameStart.until { gate.isFinishing }
        assertEquals("p-ben", GameStart.userAgent().getCurrentPlayerId())
    }

    /**
     * The game asks for access before any screen is up: the launcher and then the game come up while
     * the request waits for a screen (its thread drops its wait only after both, as on a busy device).
     */
    @Test
    fun twoScreensComingUpWhileTheRequestWaitsForOneEndTheWaitOnce() {
        GameStart.userAgent()
        val tracker = NetflixPlatformProvider.getNetflixPlatform()!!.getAgentRegistry().lifecycle
        var result: NetflixResult<PlayerAccessInfo>? = null
        GameStart.sdk().accessApi.requestPlayerAccess { result = it }
        GameStart.until { tracker.resumeListeners.isNotEmpty() }

        synchronized(tracker.resumeListeners) { GameStart.game() }
        GameStart.until { result != null }

        assertNull(result!!.data)
        assertEquals(SdkUiApi.Flow.LOGIN, GameAppContext.from(GameStart.application()).sdkUiApi.lastFlow)
    }

    /** The game asks for a player auth code: an error while nobody is signed in, the backend's code for the signed-in profile. */
    @Test
    fun theSignedInPlayerGetsAnAuthCodeForTheirProfileAndNobodySignedInGetsAnError() {
        val backend = BackendServer.shared()
        GameStart.userAgent()
        assertEquals(-3, authCode().error!!.code)

        GameStart.signIn(backend, "gus@example.com", "pw")
        val code = authCode().data!!

        assertEquals("guid-gus@example.com", backend.store.get(SigninOperations.AUTH_CODES, code))
    }

    private fun authCode(): NetflixResult<String> {
        var result: NetflixResult<String>? = null
        GameStart.sdk().accessApi.getPlayerAuthCode { result = it }
        GameStart.until { result != null }
        return result!!
    }
}
