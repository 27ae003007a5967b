package com.netflix.mediaclient.ui.game

import android.os.Looper
import android.view.View
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.R
import java.time.Duration
import logging.LoggingAgent
import logging.LoggingAgentImpl
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.gamecards.GameTile
import app.gamecards.PLACEHOLDER_TILES
import app.gamecards.ProgressContinuation
import backend.BackendServer
import backend.GamesMenuOperations
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.ui.menu.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * From the program's start: after sign-in the games-menu button shows over the
 * game activity; tapping it opens the menu, which shows placeholder tiles while the backend stand-in
 * answers, then the page's header (title, subtitle) and the game rows it holds laid out by ConstraintLayout, with the tile's placeholder where
 * box art can't load (the button hides meanwhile; a tile opens its game), and the button comes back
 * when the menu closes. The button's presented/selected events reach the client-logging endpoint.
 */
@RunWith(RobolectricTestRunner::class)
class GamesMenuFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theButtonOpensTheMenuWithTheBackendsGamesAndComesBackWhenItCloses() {
        val backend = BackendServer.shared()
        backend.store.put(GamesMenuOperations.PAGE, "page", mapOf("title" to "Games", "subtitle" to "Play anywhere", "logoUrl" to "file:///no/such/logo.png"))
        backend.store.put(
            GamesMenuOperations.SECTIONS, "new",
            mapOf("title" to "New on Netflix", "games" to listOf(mapOf("id" to "g1", "title" to "Civilization", "caption" to "Strategy", "image" to "file:///no/such/box-art.png", "link" to "https://games.example/civ"))),
        )
        val game = GameStart.game().get()
        GameStart.signIn(backend, "menu@example.com", "pw")
        assertTrue(GameStart.sdk().accessApi.showNetflixAccessButton(game).isSuccess)
        GameStart.idle()
        val popup = shadowOf(game.application).latestPopupWindow ?: error("no games-menu button over the game")
        val button = popup.contentView as GamesMenuView
        assertTrue(popup.isShowing)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        val menuIntent = shadowOf(game).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, menuIntent.component?.className)
        GamesMenuOperations.hold() // the backend answers late: placeholder tiles meanwhile
        val menu = try {
            Robolectric.buildActivity(MenuActivity::class.java, menuIntent).setup().also {
                compose.onNodeWithTag(MenuActivity.LOADING_TAG).onChildren().assertCountEquals(PLACEHOLDER_TILES)
            }
        } finally {
            GamesMenuOperations.release()
        }
        GameStart.until { menu.get().viewModel.gamePageState.value.data != null }
        compose.onNodeWithText("Games").assertExists()
        compose.onNodeWithText("Play anywhere").assertExists() // the page header's subtitle
        compose.onNodeWithText("New on Netflix").assertExists()
        compose.onNodeWithText("Civilization").assertExists()
        compose.onNodeWithText("Strategy").assertExists()
        assertEquals(1, compose.onAllNodesWithTag(GameTile.imageTag).fetchSemanticsNodes().size)
        // box art that can't load (Glide fails) shows the tile's placeholder
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(ProgressContinuation.ERROR_TAG, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        // the tile's constraint layout (ConstraintLayout for Compose): the title under the box art, the caption under the title
        val art = compose.onNodeWithTag(ProgressContinuation.ERROR_TAG, useUnmergedTree = true).getBoundsInRoot()
        val title = compose.onNodeWithText("Civilization", useUnmergedTree = true).getBoundsInRoot()
        assertTrue(title.top >= art.bottom)
        assertTrue(compose.onNodeWithText("Strategy", useUnmergedTree = true).getBoundsInRoot().top >= title.bottom)
        assertTrue("GameMenuPage" in backend.operationsReceived())
        compose.onNodeWithText("Civilization").performClick() // a tile opens its game's link
        compose.waitForIdle()
        assertEquals("https://games.example/civ", shadowOf(menu.get()).nextStartedActivity.dataString)
        // NetflixAccessHandler.onNetflixUiShown hid the button (after its collapse animation)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertFalse(popup.isShowing)

        menu.get().finish()
        menu.pause().stop().destroy()
        GameStart.idle()
        assertTrue(popup.isShowing)
        assertEquals(View.VISIBLE, button.visibility)
    }

    /** How many events the client-logging endpoint kept that mention [text] (after the logging agent flushed). */
    private fun logged(text: String): Int {
        (NetflixPlatformProvider.getNetflixPlatform()!!.agentRegistry.getAgent(LoggingAgent::class.java) as LoggingAgentImpl).flush()
        val logs = BackendServer.shared().store.table("clientLogs") // a synchronized map the stand-in writes meanwhile
        return synchronized(logs) { logs.values.count { it.toString().contains(text) } }
    }

    @Test
    fun theButtonShowsTheAvatarSlidesInAndLogsItsEvents() {
        val game = GameStart.game()
        GameStart.signIn(BackendServer.shared(), "button@example.com", "pw")
        val presented = logged("ShowNetflixAccessButton")
        val selected = logged("netflixGameMenu")
        assertTrue(GameStart.sdk().accessApi.showNetflixAccessButton(game.get()).isSuccess)
        GameStart.idle()
        val button = shadowOf(game.get().application).latestPopupWindow!!.contentView as GamesMenuView
        assertEquals(View.VISIBLE, button.findViewById<View>(R.id.profile_icon_image_view)!!.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GamesMenuView.ANIMATE_COLLAPSE_TIME_MS + 10))
        assertEquals(0f, button.translationY)

        button.performClick()
        GameStart.until { logged("ShowNetflixAccessButton") > presented && logged("netflixGameMenu") > selected }
        assertTrue(logged("ShowNetflixAccessButton") > presented)
        assertTrue(logged("netflixGameMenu") > selected)
    }

    @Test
    fun theButtonIsBackOverTheGameActivityAfterItIsRecreated() {
        val game = GameStart.game()
        GameStart.signIn(BackendServer.shared(), "recreate@example.com", "pw")
        assertTrue(GameStart.sdk().accessApi.showNetflixAccessButton(game.get()).isSuccess)
        GameStart.idle()
        val before = shadowOf(game.get().application).latestPopupWindow!!
        game.recreate() // e.g. a configuration change: the game activity is destroyed and made again
        GameStart.idle()
        val after = shadowOf(game.get().application).latestPopupWindow!!
        assertTrue(after !== before && after.isShowing)
        assertFalse(before.isShowing)
        assertTrue(after.contentView is GamesMenuView)
    }

    @Test
    fun aButtonHiddenBeforeTheGameWindowIsShownStaysHidden() {
        val game = GameStart.game()
        GameStart.signIn(BackendServer.shared(), "early@example.com", "pw")
        val starting = Robolectric.buildActivity(game.get().javaClass, game.intent).create() // its window isn't attached yet
        assertTrue(GameStart.sdk().accessApi.showNetflixAccessButton(starting.get()).isSuccess)
        GameStart.idle()
        assertTrue(GameStart.sdk().accessApi.hideNetflixAccessButton(starting.get()).isSuccess)
        GameStart.idle()
        starting.start().resume().visible()
        GameStart.idle()
        assertFalse(shadowOf(game.get().application).latestPopupWindow?.isShowing == true)
    }
}
