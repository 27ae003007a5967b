package app.leaderboard.entries

import app.json2.Attachments
import app.leaderboard.model.EntriesResult
import com.netflix.games.leaderboards.internal.LeaderboardStatus

/** Entry point the leaderboard jobs use to reach [LeaderboardMapper]. */
object ErrorMapperHolder {
    @JvmField
    val mapper: LeaderboardMapper = LeaderboardMapper

    @JvmField
    val instance: LeaderboardMapper = LeaderboardMapper

    @JvmStatic
    fun statusFromException(exception: Exception): LeaderboardStatus =
        with(LeaderboardMapper) { exception.statusFromException() }
}

/** [LeaderboardMapper.buildResult] in the static form its callers use: the mapper instance, then the leaderboard. */
fun LeaderboardMapper.buildResult(mapper: LeaderboardMapper, leaderboard: Attachments?): EntriesResult =
    mapper.buildResult(leaderboard)

/** Same mapper under the name the page loaders use. */
typealias ErrorMapper = LeaderboardMapper
