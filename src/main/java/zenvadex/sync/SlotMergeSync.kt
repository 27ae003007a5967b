package zenvadex.sync

import android.content.Context
import app.games.zenvadex.BlobResult
import app.games.zenvadex.DeleteBlobOutcome
import app.games.zenvadex.SyncSource
import app.prirorex.ZenvaDexClient
import app.zenvadex.SlotFetchResult
import app.zenvadex.ZenvaDexRepository
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot

/**
 * Keeps a local copy that was kept aside in a conflict: uploads it as the slot's pending write (based on the
 * cloud copy the store holds) and answers the upload's status, with the copies when the cloud refused it again.
 */
class SlotMergeSync(
    profileId: String,
    clientId: String,
    userAgent: UserAgent,
    val context: Context,
    store: ZenvaDexRepository,
    val cache: ZenvaDexClient,
    val requestKey: String,
) : ZenvaDexSyncer(profileId, clientId, userAgent, store) {

    override fun createRequest(
        operationName: String, cursor: String?, pageToken: String?, locale: String?, responseSource: SyncSource, result: SlotFetchResult?,
    ): BlobResult = DeleteBlobOutcome(
        ZenvaDexHelper.checkStatus(operationName, profileId, userAgent.currentProfileGuid, responseSource),
        result?.takeIf { it.local != null && it.cloud != null }?.let(ZenvaDexHelper::toConflict),
        pageToken,
    )

    suspend fun merge(tag: String, slot: Slot): BlobResult {
        val pending = slot.copy(status = Slot.STATUS_PENDING, uploadKey = slot.uploadKey ?: requestKey)
        saveSlot(pending, false)
        return uploadSlot(tag, pending, cache)
    }
}
