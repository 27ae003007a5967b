package com.netflix.games.messaging.internal

import app.messaging.ListenerRegistry
import app.messaging.UserStatusNotifierImpl
import com.netflix.games.Result
import com.netflix.games.messaging.notifications.NotificationEvent
import com.netflix.games.util.Logger
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Logic level: the program's start (NetflixGames -> ServiceContainer) does not build this client yet. */
class NotificationsClientImplTest {
    private object QuietLogger : Logger {
        override fun info(tag: String, message: () -> String) {}
        override fun warning(tag: String, message: () -> String) {}
        override fun error(tag: String, message: () -> String) {}
        override fun debug(tag: String, message: () -> String) {}
        override fun verbose(tag: String, message: () -> String) {}
    }

    private class Store : NotificationsStore {
        var saved: NotificationToken? = null
        override suspend fun writeNotificationToken(notificationToken: NotificationToken) =
            Result.Success(Unit).also { saved = notificationToken }
        override suspend fun readNotificationToken(): Result<NotificationToken, NotificationsStore.ReadNotificationTokenError> =
            saved?.let { Result.Success(it) } ?: Result.Failure(NotificationsStore.ReadNotificationTokenError.NotSet)
    }

    private class Service : NotificationsService {
        val calls = mutableListOf<String>()
        override suspend fun handleNotificationEvent(notificationEvent: NotificationEvent, jsonData: String) =
            Result.Success(Unit).also { calls += "event:$notificationEvent:$jsonData" }
        override suspend fun registerNotificationToken(notificationToken: NotificationToken) =
            Result.Success(Unit).also { calls += "register:${notificationToken.value}" }
        override suspend fun revokeNotificationToken(notificationToken: NotificationToken) =
            Result.Success(Unit).also { calls += "revoke:${notificationToken.value}" }
    }

    private class Manager(var enabled: Boolean) : NotificationManager {
        override fun areNotificationsEnabled(): Result<Boolean, NotificationManager.AreNotificationsEnabledError> = Result.Success(enabled)
    }

    private val store = Store()
    private val service = Service()
    private val manager = Manager(true)
    private val notifier = UserStatusNotifierImpl()
    private val client = NotificationsClientImpl(store, service, manager, notifier, QuietLogger, "t", Dispatchers.Unconfined)

    // What the user agent tells of sign-in and sign-out (registered by AccountStatusListener).
    private val userStatus = ListenerRegistry(notifier)

    @Test
    fun tokenIsStoredAndRegisteredOnceLoggedIn() {
        client.registerNotificationToken("tok-1")
        assertEquals("tok-1", store.saved?.value)
        assertTrue(service.calls.isEmpty())
        userStatus.onLogin()
        assertEquals(listOf("register:tok-1"), service.calls)
    }

    @Test
    fun disabledNotificationsRevokeInsteadAndLogoutRevokes() {
        userStatus.onLogin()
        manager.enabled = false
        client.registerNotificationToken("tok-2")
        manager.enabled = true
        userStatus.onLogout(UserAgent.LogoutReason.USER)
        assertEquals(listOf("revoke:tok-2", "revoke:tok-2"), service.calls)
    }

    @Test
    fun storedTokenIsRegisteredAfterSignIn() {
        store.saved = (NotificationToken.parse("kept") as Result.Success).value
        userStatus.onLogin()
        assertEquals(listOf("register:kept"), service.calls)
    }

    @Test
    fun blankTokenIsDroppedAndEventsAreForwarded() {
        client.registerNotificationToken(" ")
        assertEquals(null, store.saved)
        client.handleNotificationEvent(NotificationEvent.Presented, "{\"id\":1}")
        assertEquals(listOf("event:Presented:{\"id\":1}"), service.calls)
    }
}
