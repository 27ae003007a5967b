/*
 * Runs one fetch for a session's save slot and returns a ReadBlobOutcome. It first hands a key of
 * profile, game and app IDs to ComposeNodeHelper and pushes the slot. Offline, it reads the slot
 * locally, pushes again and returns. Online, it runs a RemoteSyncTask for the game and then
 * fetches the blob.
 */
package zenvadex.sync

import app.zenvadex.SlotFetchResult
import app.prirorex.ZenvaDexLogger
import app.compose.util.ComposeNodeHelper
import app.games.zenvadex.ReadBlobOutcome
import app.games.zenvadex.SyncSource
import zenvadex.remote.RemoteSyncTask

class FetchLambda(
    val session: ZenvaDexSession
) {
    suspend operator fun invoke(): ReadBlobOutcome {
        ComposeNodeHelper.appendAll(
            StringBuilder()
                .append(session.profileGuid)
                .append(segmentSeparator)
                .append(session.gameId)
                .append(segmentSeparator),
            session.appId,
            logTag
        )
        ZenvaDexHelper.pushSlot(session.profileGuid, session.api)
        if (ZenvaDexHelper.isNetworkUnavailable(session.context)) {
            val r = session.readSlot(SyncSource.SUCCESS, null)
            ZenvaDexHelper.pushSlot(session.profileGuid, session.api)
            return r
        }
        // Any Exception from the remote task or the fetch becomes a status. That status is
        // reported with the client's current session ID and returned with an empty SlotFetchResult
        // instead of being thrown.
        return try {
            RemoteSyncTask(session.profileGuid, session.userAgent, session.context, session.api, session.client).execute(session.gameId)
            session.fetchBlob()
        } catch (e: Exception) {
            val r = ZenvaDexHelper.errorStatus(e)
            ZenvaDexHelper.reportError(e.message, r, (session.client as ZenvaDexLogger).currentSessionId(), e)
            session.buildResult(r, SlotFetchResult(null, null), null)
        }
    }

    companion object {
        @JvmField var unexpectedStateMessage = xorDecode("")
        @JvmField var segmentSeparator = xorDecode("")
        @JvmField var logTag = xorDecode("")
    }
}
