package com.netflix.mediaclient.ui.menu.discoverylanding

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import backend.DiscoveryOperations
import app.constants.ProfileGateStatus
import app.discovery.DiscoveryPlacement
import com.bradeno.civvi.GameStart
import app.user.UserInfoAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.DiscoveryPageTags
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate.ProfileGateToolbarTags
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.games.player.access.EventHandler
import com.netflix.games.player.access.PlayerAccessEvent
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * From the program's start: the game's access call opens the pre-play profile gate
 * for a signed-in player (the discovery menu of the profile-gate placement the device settings give); it asks to confirm the account's current
 * profile over the backend's page (portrait: in the collapsing toolbar; landscape: beside the page),
 * "switch profile" opens the SDK's profile selector and confirming the profile puts the gate aside
 * for the session and goes on to the game.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryProfileGateFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    @get:Rule
    val rule = createEmptyComposeRule()

    private val backend get() = BackendServer.shared()
    private lateinit var startup: ActivityController<*>

    @After
    fun dropDeviceSettings() {
        backend.store.table("deviceSettings").remove("*")
    }

    /**
     * Seeds the gate's page, signs in on a device whose settings show the profile gate before play,
     * placed in the games menu, and asks for player access as the game does; answers the menu screen once its page is shown.
     */
    private fun openGate(): MenuActivity {
        val store = backend.store
        for (id in 1..3) DiscoveryOperations.seedGame(store, id, mapOf("title" to "Gate game $id"))
        DiscoveryOperations.seedSection(store, "gate-row", mapOf("kind" to "row", "title" to "Picked for you"), listOf(1, 2, 3))
        DiscoveryOperations.seedPage(store, MenuSettingType.DISCOVERY_PROFILE_GATE_PRE_PLAY.path, listOf("gate-row"))
        store.put("deviceSettings", "*", mapOf("gate" to "SHOW", "discoveryPlacement" to "PROFILE_GATE"))
        startup = GameStart.startup() // the game asks from its activity
        GameStart.signIn(backend, "gate@example.com", "pw")
        GameStart.awaitDeviceSettings(DiscoveryPlacement.PROFILE_GATE, ProfileGateStatus.SHOW)
        GameStart.checkAccess() // the game checks access, then asks for it
        GameStart.requestAccess()
        val intent = shadowOf(GameStart.application()).nextStartedActivity
        GameStart.online(true)
        val menu = Robolectric.buildActivity(MenuActivity::class.java, intent).setup().get()
        val vm = ViewModelProvider(menu)[DiscoveryViewModel::class.java]
        var tries = 0
        while (vm.discoveryViewState.value.data == null && tries++ < 750) {
            GameStart.idle()
            Thread.sleep(20)
        }
        assertTrue("the gate's page: ${vm.discoveryViewState.value}", vm.discoveryViewState.value.data != null)
        rule.waitForIdle()
        return menu
    }

    @Test
    fun theGateAsksToConfirmTheCurrentProfileAndPlaysOnConfirm() {
        val menu = openGate()
        rule.onAllNodesWithTag(ProfileGateToolbarTags.EXPANDED).assertCountEquals(1)
        rule.onNodeWithText("Who's playing?").assertIsDisplayed()
        rule.onNodeWithText("gate@example.com").assertIsDisplayed()
        rule.onNodeWithText("Picked for you").assertExists()

        // "Not you? Switch profile" opens the SDK's profile selector.
        rule.onNodeWithText("Switch profile").performClick()
        assertEquals(SdkUiApi.Flow.PROFILE_GATE, GameAppContext.from(menu).sdkUiApi.lastFlow)

        val changes = AtomicInteger()
        GameAppContext.from(menu).playerAccessRegistry.listeners.add(object : EventHandler {
            override fun onPlayerAccessChanged(playerAccessEvent: PlayerAccessEvent) { changes.incrementAndGet() }
            override fun onNetflixUiShown() = Unit
            override fun onNetflixUiHidden() = Unit
        })
        // Confirming the profile puts the gate aside for this session and goes on to the game.
        rule.onNodeWithText("gate@example.com").performClick()
        assertTrue(menu.isFinishing)
        val info = NetflixPlatformProvider.netflixPlatform!!.getServices().getAgent(UserInfoAgent::class.java) as UserInfoAgent
        assertTrue(info.userService.isProfileGateSuppressed())

        // Player access is checked again (the game hears the change), so the next request allows play and opens nothing.
        GameStart.until { changes.get() > 0 }
        assertTrue(changes.get() > 0)
        startup.pause().resume() // the game's screen is back
        shadowOf(GameStart.application()).clearNextStartedActivities()
        assertTrue(GameStart.requestAccess().data != null)
        assertNull(shadowOf(GameStart.application()).nextStartedActivity)
    }

    /** Once the page has loaded, scrolling it up collapses the gate to its confirm bar. */
    @Test
    fun scrollingTheLoadedPageUpCollapsesTheGate() {
        openGate()
        rule.onNodeWithTag(DiscoveryPageTags.PAGE).performTouchInput { swipeUp() }
        rule.waitForIdle()
        rule.onAllNodesWithTag(ProfileGateToolbarTags.COLLAPSED).assertCountEquals(1)
    }

    /** The gate closes and no activity resumes; the next request still answers, after the wait for one. */
    @Test
    fun aRequestAnswersWhenNoActivityResumesAfterTheGate() {
        openGate().finish()
        assertTrue(GameStart.requestAccess() != null)
        assertEquals(MenuActivity::class.java.name, shadowOf(GameStart.application()).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeTheGateSitsBesideThePage() {
        openGate()
        rule.onAllNodesWithTag(ProfileGateToolbarTags.EXPANDED).assertCountEquals(0)
        rule.onNodeWithText("Who's playing?").assertIsDisplayed()
        rule.onNodeWithText("gate@example.com").assertIsDisplayed()
        rule.onNodeWithText("Gate game 1").assertIsDisplayed()
    }
}
