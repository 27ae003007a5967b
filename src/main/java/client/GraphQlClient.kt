package client

import app.status.FetchStatusLambda
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import gamepad.ButtonComposables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import queries.StatusData
import queries.StatusQuery
import sync.RemoteSyncTask

/**
 * A status request: [query] (a queries.StatusQuery) sent through the GraphQL repository of
 * [userAgent] (the signed-in UserAgent); [fetch] runs it off the main thread (app.status.FetchStatusLambda)
 * and tells the callback on the main thread how it ended.
 */
class GraphQlClient(@JvmField val userAgent: Any?, @JvmField val query: Any?) {

    /** Sends the query; the callback hears the result or the failure status. */
    fun fetch(callback: ButtonComposables): Job = scope.launch { FetchStatusLambda(this@GraphQlClient, callback)() }

    companion object {
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /** The status steps' string holder: hands its input back unchanged. */
        @JvmStatic
        fun decodeString(value: String): String = value

        /** The result of an answered [session]: OK with the leaderboard's state (its id, else the one the query named). */
        @JvmStatic
        fun toSyncTask(session: GraphQlClient, payload: StatusData.Payload): RemoteSyncTask = RemoteSyncTask(
            NetflixStatus(StatusCode.OK),
            payload.id ?: (session.query as? StatusQuery)?.leaderboardId,
            payload.entryCount,
            payload.minScore,
            payload.maxScore,
        )
    }
}
