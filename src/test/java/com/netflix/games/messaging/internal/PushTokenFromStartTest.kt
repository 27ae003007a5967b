package com.netflix.games.messaging.internal

import android.app.NotificationManager
import android.content.Context
import backend.BackendServer
import backend.PushOperations
import com.bradeno.civvi.GameStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * From the program's start: the game hands the notifications API that
 * NetflixGames gives out its FCM token; with a player signed in through the backend stand-in, the
 * token is registered there (RegisterPushToken over the MSL session), revoked when notifications
 * are disabled or the player signs out, and a token stored before the sign-in is registered after it.
 */
@RunWith(RobolectricTestRunner::class)
class PushTokenFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val backend get() = BackendServer.shared()

    private fun held(token: String): Map<*, *>? = backend.store.get(PushOperations.TOKENS, token) as Map<*, *>?

    private fun received(operation: String) = backend.operationsReceived().count { it == operation }

    @Test
    fun aSignedInPlayersTokenIsRegisteredWithTheBackend() {
        GameStart.signIn(backend, "push-a@example.com", "pw")

        GameStart.sdk().notificationsApi.registerNotificationToken("fcm-token-a")
        GameStart.until { held("fcm-token-a") != null }

        assertTrue(held("fcm-token-a")!!["device"].toString().isNotEmpty())
    }

    @Test
    fun withNotificationsDisabledTheTokenIsRevokedInstead() {
        GameStart.signIn(backend, "push-b@example.com", "pw")
        backend.store.put(PushOperations.TOKENS, "fcm-token-b", mapOf("device" to "earlier"))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).setNotificationsEnabled(false)
        val registered = received("RegisterPushToken")

        GameStart.sdk().notificationsApi.registerNotificationToken("fcm-token-b")
        GameStart.until { held("fcm-token-b") == null }

        assertNull(held("fcm-token-b"))
        assertEquals(registered, received("RegisterPushToken"))
    }

    @Test
    fun aTokenGivenBeforeTheSignInIsRegisteredAfterIt() {
        val notifications = GameStart.sdk().notificationsApi
        GameStart.awaitAgents()
        notifications.registerNotificationToken("fcm-token-c")
        Thread.sleep(200)
        GameStart.idle()
        assertNull(held("fcm-token-c"))

        GameStart.signIn(backend, "push-c@example.com", "pw")
        GameStart.until { held("fcm-token-c") != null }

        assertTrue(held("fcm-token-c") != null)
    }

    @Test
    fun signingOutRevokesTheRegisteredToken() {
        GameStart.signIn(backend, "push-d@example.com", "pw")
        GameStart.sdk().notificationsApi.registerNotificationToken("fcm-token-d")
        GameStart.until { held("fcm-token-d") != null }
        val revoked = received("RevokePushToken")

        GameStart.userAgent().logoutUser(null)
        GameStart.until { held("fcm-token-d") == null }

        assertNull(held("fcm-token-d"))
        assertEquals(revoked + 1, received("RevokePushToken"))

        // the game's process starts again: the stored token is registered at the next sign-in
        GameStart.restart()
        GameStart.signIn(backend, "push-d@example.com", "pw")
        GameStart.until { held("fcm-token-d") != null }
        assertTrue(held("fcm-token-d") != null)
    }

    @Test
    fun aNewTokenGivenAfterTheSignOutIsRegisteredOnlyAtTheNextSignIn() {
        GameStart.signIn(backend, "push-e@example.com", "pw")
        GameStart.sdk().notificationsApi.registerNotificationToken("fcm-token-e")
        GameStart.until { held("fcm-token-e") != null }
        GameStart.userAgent().logoutUser(null)
        GameStart.until { held("fcm-token-e") == null }

        GameStart.sdk().notificationsApi.registerNotificationToken("fcm-token-f")
        Thread.sleep(500)
        GameStart.idle()
        assertNull(held("fcm-token-f"))

        GameStart.signIn(backend, "push-e@example.com", "pw")
        GameStart.until { held("fcm-token-f") != null }
        assertTrue(held("fcm-token-f") != null)
    }
}
