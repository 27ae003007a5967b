package app.gamepad

import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgentCallback
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: with the game in the foreground, the player's sign-in
 * starts gameplay (GameplayStart with the game session's id reaches the backend stand-in's
 * client-logging endpoint) and the sign-out stops it, keeping the session's play time: the
 * GameplayStop reaches the stand-in under the session the play began in (the sign-out clears the
 * stored session before the play stops).
 */
@RunWith(RobolectricTestRunner::class)
class GameplayFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private fun logged(vararg parts: String): Boolean {
        val store = BackendServer.shared().store
        // each upload holds a list of events: one event must hold every part
        val found = { store.values("clientLogs").any { upload -> (upload as List<*>).any { event -> parts.all { event.toString().contains(it) } } } }
        GameStart.until(found)
        return found()
    }

    @Test
    fun signInStartsGameplayInTheForegroundAndSignOutStopsIt() {
        GameStart.game()
        GameStart.signIn(BackendServer.shared(), "gameplay-player", "pw")
        val sessions = NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry
            .getAgent(GameSessionService::class.java) as GameSessionService
        GameStart.until { sessions.gameplayTracker?.playing?.get() == true }
        val session = sessions.sessionTracker.sessionToken
        assertTrue(logged("GameplayStart", session))

        val tracker = sessions.gameplayTracker!!
        GameStart.userAgent().logoutUser(object : UserAgentCallback {
            override fun onLoginComplete(status: Status, userId: String?, name: String?) {}
            override fun onLogoutComplete(status: Status, message: String?) {}
            override fun onProfileChangeComplete(status: Status, userId: String?, name: String?, localizedMessage: String?) {}
        })
        GameStart.until { sessions.gameplayTracker == null }
        assertNull(sessions.gameplayTracker)
        assertFalse(tracker.playing.get())
        assertTrue(sessions.sessionTracker.accumulatedMillis > 0)
        assertTrue(logged("GameplayStop", session))
    }
}
