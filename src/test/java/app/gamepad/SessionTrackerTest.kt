package app.gamepad

import gamesession.SessionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The game session a gameplay event belongs to when the sign-out clears the stored session. */
@RunWith(RobolectricTestRunner::class)
class SessionTrackerTest {
    private val info = SessionInfo("", -1L)
    private val tracker = SessionTracker(RuntimeEnvironment.getApplication()).apply { attach(info) }

    private fun play() {
        tracker.startMillis = System.currentTimeMillis()
    }

    private fun signOut() {
        info.id = ""
        info.startTime = -1L
    }

    @Test
    fun aPlayRunningWhenTheSessionIsClearedEndsInItsOwnSessionAndTheNextPlayStartsANewOne() {
        play()
        val first = tracker.sessionToken
        signOut()
        assertEquals(first, tracker.sessionToken) // the stop of the running play

        tracker.startMillis = 0L
        Thread.sleep(2)
        play()
        val next = tracker.sessionToken
        assertNotEquals(first, next)
        assertEquals(next, info.id)
    }

    @Test
    fun withoutAPlayAClearedSessionIsReplaced() {
        val first = tracker.sessionToken
        signOut()
        assertNotEquals(first, tracker.sessionToken)
    }
}
