package zenvadex.sync

import zenvadex.remote.RemoteSyncTask
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

/**
 * Logs the elapsed time and runs a remote sync for the given profile.
 */
class ProfileSyncLambda(
    private val elapsed: Long,
    private val syncState: SlotRepository,
    private val profileGuid: String,
    private val userAgent: UserAgent
) {
    suspend fun execute() {
        Log.a(logTag, prefix + elapsed + separator + syncState.minInterval + ')')
        val store = syncState.store ?: throw UninitializedPropertyAccessException(missingMessage)
        RemoteSyncTask(profileGuid, userAgent, syncState.context, store, syncState.logger).execute()
    }

    companion object {
        val logTag: String = ZenvaDexContinuation.xorDecode("")
        val missingMessage: String = ZenvaDexContinuation.xorDecode("")
        val separator: String = ZenvaDexContinuation.xorDecode("")
        val prefix: String = ZenvaDexContinuation.xorDecode("")
    }
}
