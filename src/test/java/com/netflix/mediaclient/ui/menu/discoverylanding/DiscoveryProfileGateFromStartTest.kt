package com.netflix.mediaclient.ui.menu.discoverylanding

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import backend.BackendServer
import backend.DiscoveryOperations
import com.bradeno.civvi.GameStart
import app.user.UserInfoAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.profilegate.ProfileGateToolbarTags
import com.netflix.nfgsdk.internal.GameAppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Issue 15 job 2 from the program's start: a signed-in player's SDK opens the pre-play profile gate
 * (the discovery menu of the profile-gate placement); it asks to confirm the account's current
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

    /** Signs in, seeds the gate's page and opens the gate as the access flow does; answers the menu screen once its page is shown. */
    private fun openGate(): MenuActivity {
        val store = backend.store
        for (id in 1..3) DiscoveryOperations.seedGame(store, id, mapOf("title" to "Gate game $id"))
        DiscoveryOperations.seedSection(store, "gate-row", mapOf("kind" to "row", "title" to "Picked for you"), listOf(1, 2, 3))
        DiscoveryOperations.seedPage(store, MenuSettingType.DISCOVERY_PROFILE_GATE_PRE_PLAY.path, listOf("gate-row"))
        GameStart.signIn(backend, "gate@example.com", "pw")
        val app = GameStart.application()
        GameStart.online(true)
        GameAppContext.from(app).sdkUiApi.completeShowHomeMenuFlow(null, MenuSettingType.DISCOVERY_PROFILE_GATE_PRE_PLAY)
        val intent = shadowOf(app).nextStartedActivity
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

        // Confirming the profile puts the gate aside for this session and goes on to the game.
        rule.onNodeWithText("gate@example.com").performClick()
        assertTrue(menu.isFinishing)
        val info = NetflixPlatformProvider.netflixPlatform!!.getServices().getAgent(UserInfoAgent::class.java) as UserInfoAgent
        assertTrue(info.userService.isProfileGateSuppressed())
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
