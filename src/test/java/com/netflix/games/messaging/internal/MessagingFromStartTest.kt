package com.netflix.games.messaging.internal

import android.content.Intent
import android.net.Uri
import com.bradeno.civvi.StartupActivity
import app.drm.AppController
import com.bradeno.civvi.GameStart
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.cl.model.context.DeepLinkInput
import com.netflix.games.messaging.notifications.NotificationEvent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import platform.ActionReceiver

/** From the program's start: the game's calls through the APIs NetflixGames hands out. */
@RunWith(RobolectricTestRunner::class)
class MessagingFromStartTest {
    /** The receiving end of client logging (the upload agent's place): what was logged. */
    private val sent = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()

    @After
    fun tearDown() {
        Logger.setEventSender(null)
        Logger.reset()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    private fun deepLinks() = Logger.getActiveContexts().filterIsInstance<DeepLinkInput>()

    @Test
    fun notificationEventsAreLoggedWithTheirPayload() {
        val sdk = GameStart.sdk()
        GameStart.awaitAgents() // the logging agent sets its own sender when it starts
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                if (event.has("payload")) sent += event
            }
        })
        sdk.notificationsApi.handleNotificationEvent(NotificationEvent.Presented, "{\"campaign\":\"c7\"}")
        sdk.notificationsApi.handleNotificationEvent(NotificationEvent.Dismissed, "{\"campaign\":\"c8\"}")
        waitFor("two notification events") { sent.size == 2 }
        assertEquals(setOf("c7", "c8"), sent.map { it.getJSONObject("payload").getString("campaign") }.toSet())
    }

    @Test
    fun aMalformedNotificationPayloadLogsNothing() {
        val sdk = GameStart.sdk()
        GameStart.awaitAgents() // the logging agent sets its own sender when it starts
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                if (event.has("payload")) sent += event
            }
        })
        sdk.notificationsApi.handleNotificationEvent(NotificationEvent.Received, "not json")
        sdk.notificationsApi.handleNotificationEvent(NotificationEvent.Acknowledged, "{}")
        waitFor("the well-formed event") { sent.size == 1 }
        Thread.sleep(100)
        assertEquals(1, sent.size)
    }

    @Test
    fun deepLinkAddsItsContextAndABlankOneIsRefused() {
        val sdk = GameStart.sdk()
        val before = deepLinks().size
        sdk.deepLinksApi.handleDeepLink("   ", false)
        sdk.deepLinksApi.handleDeepLink("civ6://game/42", false)
        waitFor("the deep-link context") { deepLinks().size > before }
        Thread.sleep(100)
        assertEquals(before + 1, deepLinks().size)
        assertTrue(deepLinks().last().isDeferred == false)
    }

    @Test
    fun theGamesDeepLinkIsLoggedWithItsAddress() {
        val sdk = GameStart.sdk()
        val before = deepLinks().size
        sdk.deepLinksApi.handleDeepLink("civ6://game/7", false)
        waitFor("the deep-link context") { deepLinks().size > before }
        assertTrue(deepLinks().last().url!!.startsWith("civ6://game/7"))
    }

    @Test
    fun theLaunchIntentsDeepLinkIsLoggedWhenTheGameAsksForAccess() {
        GameStart.application()
        val before = deepLinks().size
        Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("civvi://open?=42"))).setup()
        GameStart.sdk().accessApi.requestPlayerAccess { }
        GameStart.until { deepLinks().size > before }
        assertEquals("civvi://open?=4242", deepLinks().last().url)
    }

    @Test
    fun blankIdsAndTokensFromTheGameAreRefused() {
        val sdk = GameStart.sdk()
        assertThrows(IllegalStateException::class.java) { sdk.profilesApi.getProfiles(listOf("player-1", " ")) { } }
        sdk.notificationsApi.registerNotificationToken("   ")
        GameStart.idle()
        assertNull((sdk.notificationsApi as NotificationsClientImpl).notificationToken)
    }

    @Test
    fun resetBroadcastStopsAndResetsTheController() {
        val app = GameStart.application()
        val controller = AppController.instance!!
        val heard = mutableListOf<String>()
        controller.onStop { heard += "stop" }
        controller.onReset { heard += "reset" }
        controller.userAgent = Any()
        app.sendBroadcast(Intent(ActionReceiver.actionValue).setPackage(app.packageName))
        GameStart.idle()
        assertEquals(listOf("stop", "reset"), heard)
        assertNull(controller.userAgent)
        assertFalse(controller.stopped)
    }
}
