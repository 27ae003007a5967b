package com.netflix.mediaclient.ui.game

import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.gamecards.GameTile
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
 * Issue 16 jobs 1-3 from the program's start: after sign-in the games-menu button shows over the
 * game activity; tapping it opens the menu, which shows the game rows the backend stand-in holds
 * (the button hides meanwhile; a tile opens its game), and the button comes back when the menu closes.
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
        backend.store.put(GamesMenuOperations.PAGE, "page", mapOf("title" to "Games"))
        backend.store.put(
            GamesMenuOperations.SECTIONS, "new",
            mapOf("title" to "New on Netflix", "games" to listOf(mapOf("id" to "g1", "title" to "Civilization", "caption" to "Strategy", "link" to "https://games.example/civ"))),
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
        val menu = Robolectric.buildActivity(MenuActivity::class.java, menuIntent).setup()
        GameStart.until { menu.get().viewModel.gamePageState.value.data != null }
        compose.onNodeWithText("Games").assertExists()
        compose.onNodeWithText("New on Netflix").assertExists()
        compose.onNodeWithText("Civilization").assertExists()
        compose.onNodeWithText("Strategy").assertExists()
        assertEquals(1, compose.onAllNodesWithTag(GameTile.imageTag).fetchSemanticsNodes().size)
        // the tile's constraint layout (ConstraintLayout for Compose) puts the title under the box art
        val art = compose.onNodeWithTag(GameTile.imageTag).getBoundsInRoot()
        assertTrue(compose.onNodeWithText("Civilization").getBoundsInRoot().top >= art.bottom)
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
}
