package app.status

import backend.BackendServer
import backend.GraphQlError
import backend.LeaderboardsOperations
import backend.LeaderboardsOperations.CURRENT
import backend.LeaderboardsOperations.PREVIOUS
import client.GraphQlClient
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import gamepad.ProgressContinuation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import queries.StatusQuery
import sync.RemoteSyncTask

/**
 * The app/status steps (FetchStatusLambda and the three it hands the outcome to) with the platform's
 * signed-in user agent: the status query goes over the GraphQL agent's MSL transport to the backend
 * stand-in, and the callback hears the result or the status on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class StatusRequestFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val backend get() = BackendServer.shared()

    private class Heard : ProgressContinuation {
        var done = false
        var result: RemoteSyncTask? = null
        var status: Status? = null

        override fun onResult(result: RemoteSyncTask?) {
            this.result = result
            done = true
        }

        override fun onStatus(status: Status) {
            this.status = status
            done = true
        }
    }

    private fun ask(query: StatusQuery): Heard {
        val heard = Heard()
        GraphQlClient(GameStart.userAgent(), query).fetch(heard)
        GameStart.until { heard.done }
        assertTrue("the status request did not end", heard.done)
        return heard
    }

    @Test
    fun theLeaderboardsStateComesBackForBothPeriodsAndAnUnknownOneIsNoResult() {
        GameStart.signIn(backend, "st1@example.com", "pw")
        LeaderboardsOperations.addLeaderboard(backend, "board-s1", "Weekly", null, true)
        LeaderboardsOperations.setScore(backend, "board-s1", CURRENT, "guid-st1@example.com", 500)
        LeaderboardsOperations.setScore(backend, "board-s1", CURRENT, "rival-a", 800)
        LeaderboardsOperations.setScore(backend, "board-s1", PREVIOUS, "rival-a", 50)

        val current = ask(StatusQuery("board-s1")).result!!
        assertEquals(StatusCode.OK, current.status.statusCode)
        assertEquals(listOf<Any?>("board-s1", 2, 500L, 800L), listOf(current.leaderboardId, current.entryCount, current.minScore, current.maxScore))
        val previous = ask(StatusQuery("board-s1", current = false)).result!!
        assertEquals(listOf<Any?>(1, 50L, 50L), listOf(previous.entryCount, previous.minScore, previous.maxScore))

        val unknown = ask(StatusQuery("no-such-board"))
        assertNull(unknown.result)
        assertNull(unknown.status)
        assertTrue(backend.operationsReceived().contains("LeaderboardInfo"))
    }

    @Test
    fun anErrorNamingTheParameterIsAResultOtherErrorsAndRefusalsAreStatuses() {
        GameStart.signIn(backend, "st2@example.com", "pw")
        try {
            backend.register("LeaderboardInfo") {
                throw GraphQlError("BAD_REQUEST", "refused").with(FetchStatusLambda.errorParamKey, FetchStatusLambda.errorParamValue)
            }
            val matched = ask(StatusQuery("board-s2")).result!!
            assertEquals(StatusCode.ERROR_PARAM_MATCH, matched.status.statusCode)
            assertNull(matched.leaderboardId)

            backend.register("LeaderboardInfo") { throw GraphQlError("BAD_REQUEST", "refused") }
            assertEquals(StatusCode.GENERIC_FAILURE, ask(StatusQuery("board-s2")).status!!.statusCode)
        } finally {
            LeaderboardsOperations().install(backend)
        }

        backend.refuse(2003, "unreachable", 100)
        try {
            assertEquals(StatusCode.NO_CONNECTION, ask(StatusQuery("board-s2")).status!!.statusCode)
        } finally {
            backend.stopRefusing()
        }
    }
}
