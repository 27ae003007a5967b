package com.netflix.games.leaderboards.internal

import backend.BackendServer
import backend.LeaderboardsOperations
import backend.LeaderboardsOperations.CURRENT
import backend.LeaderboardsOperations.PREVIOUS
import com.bradeno.civvi.GameStart
import com.netflix.games.Callback
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.games.progression.leaderboards.LeaderboardOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * From the program's start: the game's calls through the leaderboards client
 * NetflixGames hands out, with a player signed in through the backend stand-in, which ranks the
 * scores it keeps for the current and the previous period.
 */
@RunWith(RobolectricTestRunner::class)
class LeaderboardsFromStartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val backend get() = BackendServer.shared()

    private fun <T> await(call: (Callback<T>) -> Unit): T {
        var answer: T? = null
        call { answer = it.data }
        GameStart.until { answer != null }
        return answer ?: throw AssertionError("no leaderboard result")
    }

    /** Signs [login] in (profile "guid-"+login) and seeds the board [id] with it and two rivals. */
    private fun signedInBoard(login: String, id: String, recurring: Boolean = true): LeaderboardsClientImpl {
        GameStart.signIn(backend, login, "pw")
        LeaderboardsOperations.addLeaderboard(backend, id, "Weekly", null, recurring)
        LeaderboardsOperations.setScore(backend, id, CURRENT, "guid-$login", 500)
        LeaderboardsOperations.setScore(backend, id, CURRENT, "rival-a", 700)
        LeaderboardsOperations.setScore(backend, id, CURRENT, "rival-b", 300)
        LeaderboardsOperations.setScore(backend, id, PREVIOUS, "guid-$login", 900)
        LeaderboardsOperations.setScore(backend, id, PREVIOUS, "rival-a", 100)
        return GameStart.sdk().leaderboardsApi
    }

    @Test
    fun thePlayersOwnEntryForBothPeriodsAndTheMissingCases() {
        val api = signedInBoard("lb1@example.com", "board-1")
        LeaderboardsOperations.addLeaderboard(backend, "board-empty", "Empty", null, true)

        val current = await<Leaderboards.LeaderboardEntryResult> { api.getCurrentPlayerEntry("board-1", LeaderboardOption.CURRENT, it) }
        assertEquals(LeaderboardStatus.OK, current.status)
        with(current.leaderboardEntry!!) {
            assertEquals(listOf<Any?>(500L, "player-lb1@example.com", 2, 2, "lb1@example.com"), listOf(score, playerId, rank, position, displayName))
        }
        val previous = await<Leaderboards.LeaderboardEntryResult> { api.getCurrentPlayerEntry("board-1", LeaderboardOption.PREVIOUS, it) }
        assertEquals(900L to 1, previous.leaderboardEntry!!.score to previous.leaderboardEntry!!.rank)

        val missing = await<Leaderboards.LeaderboardEntryResult> { api.getCurrentPlayerEntry("board-empty", LeaderboardOption.CURRENT, it) }
        val unknown = await<Leaderboards.LeaderboardEntryResult> { api.getCurrentPlayerEntry("no-such-board", LeaderboardOption.CURRENT, it) }
        assertEquals(LeaderboardStatus.ERROR_ENTRY_NOT_FOUND, missing.status)
        assertEquals(LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD, unknown.status)
        assertNull(unknown.leaderboardEntry)
        val missingPrevious = await<Leaderboards.LeaderboardEntryResult> { api.getCurrentPlayerEntry("board-empty", LeaderboardOption.PREVIOUS, it) }
        val unknownPrevious = await<Leaderboards.LeaderboardEntryResult> { api.getCurrentPlayerEntry("no-such-board", LeaderboardOption.PREVIOUS, it) }
        assertEquals(listOf(LeaderboardStatus.ERROR_ENTRY_NOT_FOUND, LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD), listOf(missingPrevious.status, unknownPrevious.status))
        assertTrue(backend.operationsReceived().contains("LeaderboardEntry"))
    }

    @Test
    fun theTopEntriesFirstPageAndAPreviousPeriodANonRecurringBoardHasNot() {
        val api = signedInBoard("lb2@example.com", "board-2")
        LeaderboardsOperations.addLeaderboard(backend, "board-once", "Once", null, false)

        val top = await<Leaderboards.LeaderboardEntriesResult> { api.getTopEntries("board-2", 2, LeaderboardOption.CURRENT, it) }
        assertEquals(LeaderboardStatus.OK, top.status)
        assertEquals("Weekly", top.page!!.name)
        assertEquals(listOf(700L to "rival-a", 500L to "player-lb2@example.com"), top.page!!.entries.map { it.score to it.playerId })

        val previous = await<Leaderboards.LeaderboardEntriesResult> { api.getTopEntries("board-2", 2, LeaderboardOption.PREVIOUS, it) }
        assertEquals(listOf(900L to "player-lb2@example.com", 100L to "rival-a"), previous.page!!.entries.map { it.score to it.playerId })

        val once = await<Leaderboards.LeaderboardEntriesResult> { api.getTopEntries("board-once", 2, LeaderboardOption.PREVIOUS, it) }
        assertEquals(LeaderboardStatus.ERROR_LEADERBOARD_NON_RECURRING, once.status)
    }

    @Test
    fun entriesAroundThePlayerBeforeAndAfterItsEntryWithThePageSizeAsked() {
        val api = signedInBoard("lb3@example.com", "board-3")
        val me = "player-lb3@example.com"
        LeaderboardsOperations.setScore(backend, "board-3", PREVIOUS, "rival-c", 950)

        val before = await<Leaderboards.LeaderboardEntriesResult> { api.getEntriesAroundPlayer("board-3", me, 5, FetchDirection.BEFORE, LeaderboardOption.CURRENT, it) }
        val after = await<Leaderboards.LeaderboardEntriesResult> { api.getEntriesAroundPlayer("board-3", me, 1, FetchDirection.AFTER, LeaderboardOption.CURRENT, it) }
        val previousAfter = await<Leaderboards.LeaderboardEntriesResult> { api.getEntriesAroundPlayer("board-3", me, 1, FetchDirection.AFTER, LeaderboardOption.PREVIOUS, it) }
        val previousBefore = await<Leaderboards.LeaderboardEntriesResult> { api.getEntriesAroundPlayer("board-3", me, 5, FetchDirection.BEFORE, LeaderboardOption.PREVIOUS, it) }
        assertEquals(listOf("rival-a"), before.page!!.entries.map { it.playerId })
        assertEquals(listOf("rival-b"), after.page!!.entries.map { it.playerId })
        assertEquals(listOf(100L), previousAfter.page!!.entries.map { it.score })
        assertEquals(listOf(950L to "rival-c"), previousBefore.page!!.entries.map { it.score to it.playerId })
        assertEquals(1, (backend.received.last { it.operationName == "LeaderboardEntriesAfter" }.variables["first"] as Number).toInt())
    }

    @Test
    fun entriesFromAGivenRank() {
        val api = signedInBoard("lb4@example.com", "board-4")

        val current = await<Leaderboards.LeaderboardEntriesResult> { api.getEntriesFromRank("board-4", 2, LeaderboardOption.CURRENT, it) }
        val previous = await<Leaderboards.LeaderboardEntriesResult> { api.getEntriesFromRank("board-4", 2, LeaderboardOption.PREVIOUS, it) }
        assertEquals(listOf(2 to 500L, 3 to 300L), current.page!!.entries.map { it.rank to it.score })
        assertEquals(listOf("rival-a"), previous.page!!.entries.map { it.playerId })
    }

    @Test
    fun leaderboardInfoCountsEntriesAndScoreRange() {
        val api = signedInBoard("lb5@example.com", "board-5")

        val info = await<Leaderboards.LeaderboardInfoResult> { api.getLeaderboardInfo("board-5", LeaderboardOption.CURRENT, it) }
        val previous = await<Leaderboards.LeaderboardInfoResult> { api.getLeaderboardInfo("board-5", LeaderboardOption.PREVIOUS, it) }
        val unknown = await<Leaderboards.LeaderboardInfoResult> { api.getLeaderboardInfo("no-such-board", LeaderboardOption.CURRENT, it) }
        assertEquals(listOf("board-5", 3, "300", "700"), info.info!!.let { listOf(it.id, it.maxEntries, it.minScore, it.maxScore) })
        assertEquals(2, previous.info!!.maxEntries)
        assertEquals(LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD, unknown.status)
    }

    @Test
    fun withNobodySignedInTheRequestIsNotSentAndABackendRefusalIsInternal() {
        LeaderboardsOperations.addLeaderboard(backend, "board-6", "Weekly", null, true)
        GameStart.awaitAgents()
        val nobody = await<Leaderboards.LeaderboardEntryResult> { GameStart.sdk().leaderboardsApi.getCurrentPlayerEntry("board-6", LeaderboardOption.CURRENT, it) }
        assertEquals(LeaderboardStatus.ERROR_UNKNOWN, nobody.status)

        val api = signedInBoard("lb6@example.com", "board-6")
        backend.refuse(5000, "server busy", 40)
        try {
            val refused = await<Leaderboards.LeaderboardEntriesResult> { api.getTopEntries("board-6", 3, LeaderboardOption.CURRENT, it) }
            val refusedPrevious = await<Leaderboards.LeaderboardEntriesResult> { api.getTopEntries("board-6", 3, LeaderboardOption.PREVIOUS, it) }
            assertEquals(LeaderboardStatus.ERROR_INTERNAL to LeaderboardStatus.ERROR_INTERNAL, refused.status to refusedPrevious.status)
            assertNull(refused.page)
        } finally {
            backend.stopRefusing()
        }
    }
}
