package com.netflix.mediaclient.ui.menu.discoverylanding.compose.common

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertCountEquals
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler.Event
import com.netflix.mediaclient.ui.menu.discoverylanding.FakeDiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.ContinuePlayingCollapsed
import org.junit.Assert.assertEquals
import com.netflix.nfgsdk.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notices of the discovery landing page: offline shows the
 * offline notice, a failed fetch the error notice, and the continue-playing pill leads back to the game (the screens' composables,
 * until the discovery landing page that holds them is in the build).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DiscoveryNoticesTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun text(id: Int) = activity.getString(id)

    @Test
    fun offlineAndErrorNoticesShowTheirTextsInPortraitAndLandscape() {
        activity.setContent {
            Column {
                OfflineNoticePortrait()
                OfflineNoticeLandscape()
                ErrorNoticePortrait()
                ErrorNoticeLandscape()
            }
        }
        rule.onAllNodesWithText(text(R.string.g2g_discovery_youre_offline)).assertCountEquals(2)
        rule.onAllNodesWithText(text(R.string.g2g_discovery_will_sync)).assertCountEquals(2)
        rule.onAllNodesWithText(text(R.string.g2g_discovery_loading_error_title)).assertCountEquals(2)
        rule.onAllNodesWithText(text(R.string.g2g_discovery_loading_error_description)).assertCountEquals(2)
    }

    @Test
    fun continuePlayingShowsItsTitleAndAClickContinuesToTheGame() {
        FakeDiscoveryMenuFragmentEventHandler.events.clear()
        activity.setContent {
            ContinuePlayingCollapsed(R.string.g2g_discovery_play, FakeDiscoveryMenuFragmentEventHandler)
        }
        rule.onNodeWithText(text(R.string.g2g_discovery_play)).performClick()
        assertEquals(listOf<Event>(Event.OpenContinueToPlay(isFromClick = false)), FakeDiscoveryMenuFragmentEventHandler.events)
    }
}
