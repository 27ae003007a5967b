package com.netflix.mediaclient.service.user

import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.bradeno.civvi.engine.NativeEngine
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: a signed-in account with two profiles; selecting one
 * makes it current through the backend, the user agent's listeners hear the change, and when the
 * SDK's UI closes the game (NetflixAccessHandler) tells the engine OnNetflixProfileChanged.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSwitchFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private fun select(guid: String): Status {
        var result: Status? = null
        GameStart.userAgent().selectProfile(guid, null, object : UserAgentCallback {
            override fun onProfileChangeComplete(status: Status, userId: String?, name: String?, localizedMessage: String?) { result = status }
        })
        GameStart.until { result != null }
        return result!!
    }

    @Test
    fun selectingAnotherProfileMakesItCurrentAndTheGameHearsTheChange() {
        GameStart.game()
        val first = GameStart.signIn(BackendServer.shared(), "ed@example.com", "pw", "guid-ed", "player-ed", "Ed", "guid-kid", "player-kid", "Kid")
        assertNull(first)
        val changes = mutableListOf<Boolean>()
        GameStart.userAgent().addListener(object : UserStatusListener {
            override fun onProfileChange(changed: Boolean) { changes.add(changed) }
        })
        assertEquals(StatusCode.PROFILE_MISSING, select("guid-nobody").getStatusCode())

        assertTrue(select("guid-ed").isSucceeded())
        GameStart.sdk().eventHandler.onNetflixUiHidden()
        NativeEngine.reset()
        assertTrue(select("guid-kid").isSucceeded())
        GameStart.sdk().eventHandler.onNetflixUiHidden()

        assertEquals(listOf(true, true), changes)
        assertEquals("player-kid", GameStart.sdk().profilesApi.getCurrentProfile().data!!.getPlayerId())
        assertTrue(BackendServer.shared().operationsReceived().contains("SelectProfile"))
        assertTrue(NativeEngine.calls().contains("OnNetflixProfileChanged()"))
    }
}
