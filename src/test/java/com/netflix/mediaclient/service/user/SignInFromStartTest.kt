package com.netflix.mediaclient.service.user

import backend.BackendServer
import backend.SigninOperations
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.StatusCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Issue 8 job 2 from the program's start: the Application starts the platform, whose user agent
 * signs in through the MSL session to the backend stand-in, which checks the password it keeps.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneMakesTheProfileCurrent() {
        val backend = BackendServer.shared()
        SigninOperations.addAccount(backend, "ana@example.com", "s3cret", "guid-ana", "player-ana", "Ana")

        val wrong = GameStart.logIn("ana@example.com", "nope")
        assertEquals(StatusCode.INCORRECT_PASSWORD, wrong.getStatusCode())
        assertFalse(GameStart.userAgent().isUserLoggedIn())

        val profile = GameStart.signIn(backend, "ana@example.com", "s3cret")!!
        assertEquals("player-ana", profile.ucid)
        assertEquals("player-ana", GameStart.sdk().profilesApi.getCurrentProfile().data!!.getPlayerId())
        assertEquals(listOf("Login", "Login"), backend.operationsReceived().filter { it == "Login" }.takeLast(2))
    }
}
