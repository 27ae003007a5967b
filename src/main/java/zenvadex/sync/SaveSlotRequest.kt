/*
 * Turns a fetched slot result into a write outcome for a save-slot request. createRequest first
 * derives a status from the play entity, the profile and the user agent's current profile guid,
 * and logs a save-slot write event with it. When the fetch result is null, it logs the request's
 * identifiers and returns an outcome built from the status and slot id. Otherwise it logs the sync
 * result and returns an outcome that pairs the status with a conflict value converted from that
 * result.
 */
package zenvadex.sync

import android.content.Context
import app.zenvadex.ZenvaDexRepository
import app.zenvadex.SlotFetchResult
import app.prirorex.ZenvaDexClient
import app.prirorex.ZenvaDexEvents
import app.games.zenvadex.BlobResult
import app.games.zenvadex.SyncSource
import app.games.zenvadex.WriteBlobOutcome
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent

class SaveSlotRequest(
    profileId: String,
    clientId: String,
    ua: UserAgent,
    ctx: Context,
    repo: ZenvaDexRepository,
    val slotId: String,
    val cache: ZenvaDexClient,
    val data: String,
    val offlineOnly: Boolean
) : ZenvaDexSyncer(profileId, clientId, ua, repo) {

    private val context: Context = ctx
    val appContext: Context get() = context

    override fun createRequest(
        playEntityId: String,
        slotKey: String?,
        slotId: String?,
        guid: String?,
        source: SyncSource,
        result: SlotFetchResult?
    ): BlobResult {
        val currentProfileGuid = userAgent.currentProfileGuid
        val profile = profileId
        // The status is computed before the branch, so the logged event and the returned outcome
        // always share it.
        val status = ZenvaDexHelper.checkStatus(playEntityId, profile, currentProfileGuid, source)
        val zenvaDexWriteType = CloudSaveWriteType.saveSlot
        val statusName = status.name
        ZenvaDexEvents.logWriteWithDetail(this.cache, zenvaDexWriteType, clientId, slotKey, statusName)
        // With no fetch result, the details are only logged, and the outcome carries the slot id
        // in place of a conflict value.
        if (result == null) {
            val tag = ProvisionTask.decode("")
            val stringBuilder = StringBuilder(ProvisionTask.decode(""))
            stringBuilder.append(profile)
            stringBuilder.append(ProvisionTask.decode(""))
            stringBuilder.append(playEntityId)
            stringBuilder.append(ProvisionTask.decode(""))
            stringBuilder.append(guid)
            stringBuilder.append(ProvisionTask.decode(""))
            stringBuilder.append(status.name)
            stringBuilder.append(ProvisionTask.decode(""))
            Log.a(tag, stringBuilder.toString())
            return WriteBlobOutcome(status, slotId, 2)
        }
        ZenvaDexHelper.logSyncResult(
            ProvisionTask.decode(""),
            profileId,
            clientId,
            guid,
            status,
            result
        )
        // Unlike the null branch, slotId comes third here, after the conflict value derived from
        // the result.
        return WriteBlobOutcome(status, ZenvaDexHelper.toConflict(result), slotId)
    }
}
