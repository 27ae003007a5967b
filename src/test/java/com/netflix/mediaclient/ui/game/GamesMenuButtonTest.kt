package com.netflix.mediaclient.ui.game

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.impl.SdkUICL
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.nfgsdk.R
import java.lang.reflect.Proxy
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The games-menu (access) button over an activity, driven
 * through GameMenuButtonManager as the access client's button host does, until the program's start
 * reaches it with a signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GamesMenuButtonTest {
    private val events = mutableListOf<JSONObject>()
    private var loggedIn = true
    private val userAgent = Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, m, _ ->
        when (m.name) {
            "isUserLoggedIn" -> loggedIn
            "getCurrentProfileGuid" -> "guid-1"
            "getCurrentProfile" -> UserProfile("guid-1", "player-1", "Ann")
            else -> null
        }
    } as UserAgent
    private lateinit var manager: GameMenuButtonManager

    @Before
    fun setUp() {
        Logger.reset()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) { events.add(event) }
        })
        GamesMenuPopupWindow.reset()
        manager = GameMenuButtonManager(SdkUICL(), ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() = Logger.setEventSender(null)

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun logged(type: String) = events.count { it.toString().contains(type) }
    private fun popupOf(activity: Activity) =
        GameMenuButtonManager::class.java.getDeclaredField("activityHashCodePopupWindowMap").let {
            it.isAccessible = true
            (it.get(manager) as Map<*, *>)[activity.hashCode()] as GameMenuButtonManager.GamesMenuPopupWindowHolder?
        }

    @Test
    fun showsTheButtonWithTheWelcomeAndHidesItAfterTheCollapse() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(manager.show(userAgent, activity, GameMenuButtonHost.LOCATION).isSuccess)
        idle()
        val popup = popupOf(activity)!!.gamesMenuPopupWindow
        assertTrue(popup.isShowing)
        val view = popup.contentView as GamesMenuView
        assertEquals(View.VISIBLE, view.visibility)
        // first show: the welcome message with the profile's name, gone after the delay
        val welcome = view.findViewById<TextView>(R.id.message_header)!!
        assertEquals("Welcome, Ann", welcome.text.toString())
        assertEquals(View.VISIBLE, welcome.visibility)
        idle(GamesMenuView.ANIMATE_COLLAPSE_TIME_MS + 10)
        assertEquals(View.GONE, welcome.visibility)
        assertEquals(0f, view.translationY)
        assertEquals(1, logged("ShowNetflixAccessButton"))
        assertEquals(1, logged("netflixAccessButton\",\"isHydrated"))

        manager.hide(activity)
        idle()
        idle(400)
        assertFalse(popup.isShowing)
        assertEquals(View.GONE, view.visibility)
        assertEquals(1, logged("HideNetflixAccessButton"))
    }

    @Test
    fun signedOutUserGetsAnErrorAndNoButton() {
        loggedIn = false
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = manager.show(userAgent, activity, GameMenuButtonHost.LOCATION)
        idle()
        assertEquals(-3, result.error?.code)
        assertNull(popupOf(activity))
        assertEquals(1, logged("NetflixAccessButtonError"))
        // hiding a button that was never shown is an error too
        manager.hide(activity)
        idle()
        assertEquals(2, logged("NetflixAccessButtonError"))
    }

    @Test
    fun tappingTheButtonOpensTheMenuAndLogsTheSelection() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.show(userAgent, activity, GameMenuButtonHost.LOCATION)
        idle()
        (popupOf(activity)!!.gamesMenuPopupWindow.contentView as GamesMenuView).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, started.component?.className)
        assertEquals(1, logged("\"targetView\":\"netflixGameMenu\""))
    }

    @Test
    fun theButtonComesBackAfterTheActivityIsRecreated() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        manager.show(userAgent, controller.get(), GameMenuButtonHost.LOCATION)
        idle()
        val state = Bundle()
        controller.saveInstanceState(state)
        controller.pause().stop().destroy()
        idle()
        val again = Robolectric.buildActivity(Activity::class.java).setup(state).get()
        idle()
        val holder = popupOf(again)
        assertNotNull(holder)
        assertEquals(GameMenuButtonHost.LOCATION, holder!!.location)
        assertTrue(holder.gamesMenuPopupWindow.isShowing)
        // second show in the process: no welcome message
        val welcome = holder.gamesMenuPopupWindow.contentView.findViewById<TextView>(R.id.message_header)!!
        assertEquals(View.GONE, welcome.visibility)
    }
}
