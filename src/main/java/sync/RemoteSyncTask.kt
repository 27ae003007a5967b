package sync

import com.netflix.mediaclient.android.app.NetflixStatus

/**
 * The result of a status request (client.GraphQlClient): its [status] and, when the backend answered
 * the leaderboard, its id, how many entries it holds and its lowest and highest score (null when the
 * answer carried none, e.g. a result made from an error).
 */
class RemoteSyncTask(
    @JvmField val status: NetflixStatus,
    @JvmField val leaderboardId: String?,
    @JvmField val entryCount: Int?,
    @JvmField val minScore: Long?,
    @JvmField val maxScore: Long?,
) {
    override fun toString(): String =
        "RemoteSyncTask(status=${status.statusCode}, leaderboardId=$leaderboardId, entryCount=$entryCount, minScore=$minScore, maxScore=$maxScore)"
}
