package app.leaderboard.entries

import app.constants.EntriesFoundType
import app.constants.EntryFoundType
import app.constants.EntryNotFoundType
import app.constants.LeaderboardFoundType
import app.constants.NonRecurringType
import app.constants.UnknownLeaderboardType
import app.constants.VersionNotFoundType
import app.errors.ApiException
import app.errors.NetworkException
import app.json2.Attachments
import app.json2.Entry
import app.json2.EntryData
import app.json2.LeaderboardDetails
import app.json2.Meta
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LeaderboardMapperTest {

    private fun entry(kind: String, score: Any?, player: String, rank: Int, name: String?) =
        Entry(Entry.Node(kind, EntryData(score, EntryData.Owner(Meta(player, Meta.Link(Meta.Target(name)))), rank, rank + 1)))

    private val board = Attachments(
        Attachments.Summary(LeaderboardDetails("Weekly", "Best scores", true, false)),
        listOf(
            entry(EntryFoundType.value, 900, "p1", 1, "Ada"),
            entry("SomethingElse", 5, "px", 9, null),
            entry(EntryFoundType.value, 700L, "p2", 2, null),
        ),
    )

    @Test
    fun foundLeaderboardMapsOnlyEntryNodes() {
        val result = LeaderboardMapper.resolveResponse(LeaderboardFoundType.value, board)

        assertEquals(LeaderboardStatus.OK, result.status)
        val page = result.info!!
        assertEquals("Weekly", page.name)
        assertEquals(listOf("p1" to 900L, "p2" to 700L), page.entries.map { it.playerId to it.score })
        assertEquals("Ada", page.entries[0].displayName)
        assertEquals(1, page.entries[0].rank)
    }

    @Test
    fun leaderboardTypenamesMapToStatuses() {
        assertEquals(LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD, LeaderboardMapper.resolveResponse(UnknownLeaderboardType.value, board).status)
        val unknown = LeaderboardMapper.resolveResponse("Other", board)
        assertEquals(LeaderboardStatus.ERROR_UNKNOWN, unknown.status)
        assertNull(unknown.info)
    }

    @Test
    fun apiFailureWhileBuildingIsInternal() {
        val result = LeaderboardMapper.resolveSafely(LeaderboardFoundType.value) { throw ApiException("bad answer") }
        assertEquals(LeaderboardStatus.ERROR_INTERNAL, result.status)
    }

    @Test
    fun exceptionsMapToNetworkOrInternal() {
        assertEquals(LeaderboardStatus.ERROR_NETWORK, ErrorMapperHolder.statusFromException(NetworkException("offline")))
        assertEquals(LeaderboardStatus.ERROR_INTERNAL, ErrorMapperHolder.statusFromException(IllegalStateException()))
    }

    @Test
    fun scoreMustBeNumeric() {
        assertEquals(42L, LeaderboardMapper.toLong(42))
        assertThrows(Exception::class.java) { LeaderboardMapper.toLong("42") }
    }

    @Test
    fun entriesTypenamesMapToStatuses() {
        assertEquals(LeaderboardStatus.OK, LeaderboardStatusResolver(EntriesFoundType.value, board).invoke().status)
        assertEquals(LeaderboardStatus.ERROR_ENTRY_NOT_FOUND, LeaderboardStatusResolver(EntryNotFoundType.value, board).invoke().status)
        assertEquals(LeaderboardStatus.ERROR_LEADERBOARD_NON_RECURRING, LeaderboardStatusResolver(NonRecurringType.value, board).invoke().status)
        assertEquals(LeaderboardStatus.ERROR_VERSION_NOT_FOUND, LeaderboardStatusResolver(VersionNotFoundType.value, board).invoke().status)
        assertEquals(LeaderboardStatus.ERROR_UNKNOWN, LeaderboardStatusResolver(null, board).invoke().status)
    }
}
