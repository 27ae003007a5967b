package com.netflix.mediaclient.ui.api

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netflix.games.player.access.EventHandler
import com.netflix.games.player.access.PlayerAccessEvent
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.nfgsdk.internal.GameAppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The SDK screens the access flows open (routing to sign-in, gate and menu). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkUiApiTest {
    class LoginScreen : Activity()
    class GateScreen : Activity()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val registry = GameAppContext.PlayerAccessRegistry()
    private var shown = 0

    init {
        registry.listeners.add(object : EventHandler {
            override fun onPlayerAccessChanged(playerAccessEvent: PlayerAccessEvent) = Unit
            override fun onNetflixUiShown() { shown++ }
            override fun onNetflixUiHidden() = Unit
        })
    }

    @Test
    fun aRegisteredScreenOpensWithTheFlowsArgumentsAndTheGameHearsTheUiShown() {
        val api = SdkUiApi(app, registry)
        api.register(SdkUiApi.Flow.LOGIN, LoginScreen::class.java)
        api.register(SdkUiApi.Flow.PROFILE_GATE, GateScreen::class.java)

        assertTrue(api.completeLoginPasswordUIFlow())
        assertEquals(LoginScreen::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        api.completeShowProfileGateFlow(ProfileGateReason.checkAccessProfileReselectionRequired)
        val gate = shadowOf(app).nextStartedActivity
        assertEquals(GateScreen::class.java.name, gate.component!!.className)
        assertEquals("checkAccessProfileReselectionRequired", gate.getStringExtra(SdkUiApi.EXTRA_PROFILE_GATE_REASON))
        assertEquals(2, shown)
    }

    @Test
    fun aFlowWithoutItsScreenIsOnlyRecorded() {
        val api = SdkUiApi(app, registry)
        assertFalse(api.completeShowHomeMenuFlow(null, MenuSettingType.DISCOVERY_HOME_PRE_PLAY))
        assertEquals(SdkUiApi.Flow.HOME_MENU, api.lastFlow)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0, shown)
    }
}
