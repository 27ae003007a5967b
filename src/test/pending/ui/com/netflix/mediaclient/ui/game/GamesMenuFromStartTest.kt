package com.netflix.mediaclient.ui.game

import android.view.View
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.ui.menu.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Issue 16 jobs 1 and 2 from the program's start: after sign-in the games-menu button shows over the
 * game activity, hides while the menu (SDK UI) is open and shows again when it closes.
 * PENDING: needs UserAgentImpl started by the platform and a start-level sign-in step (signin's);
 * replace `signIn()` with it, then move this file to src/test/java (same package).
 */
@RunWith(RobolectricTestRunner::class)
class GamesMenuFromStartTest {
    @Test
    fun theButtonShowsOverTheGameOpensTheMenuAndComesBackWhenItCloses() {
        val game = GameStart.game().get()
        signIn() // signin's start-level sign-in (a profile on the backend stand-in)
        val access = GameStart.sdk().accessApi
        assertTrue(access.showNetflixAccessButton(game).isSuccess)
        GameStart.idle()
        val view = game.window.decorView.rootView.findViewById<View>(com.netflix.nfgsdk.R.id.netflix_menu_view)
            ?: error("no games-menu button over the game")
        assertEquals(View.VISIBLE, view.visibility)

        view.performClick()
        val menuIntent = shadowOf(game).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, menuIntent.component?.className)
        val menu = Robolectric.buildActivity(MenuActivity::class.java, menuIntent).setup()
        // NetflixAccessHandler.onNetflixUiShown hides the button (after its collapse animation)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertEquals(View.GONE, view.visibility)
        menu.get().finish()
        menu.pause().stop().destroy()
        GameStart.idle() // onNetflixUiHidden shows it again
        assertEquals(View.VISIBLE, view.visibility)
    }
}
