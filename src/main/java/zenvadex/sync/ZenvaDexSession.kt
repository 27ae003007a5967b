package zenvadex.sync

import android.content.Context
import app.zenvadex.ZenvaDexRepository
import app.zenvadex.SlotFetchResult
import app.prirorex.ZenvaDexClient
import app.prirorex.ZenvaDexLogger
import app.games.zenvadex.ReadBlobOutcome
import app.games.zenvadex.SyncSource
import app.graphql.fetch.ProfileFetcher
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.games.storage.blobs.Base64BlobContainer
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot

class ZenvaDexSession(
    val profileGuid: String,        // compared with the current profile when building a result
    val gameId: String,
    val userAgent: UserAgent,
    val context: Context,
    val api: ZenvaDexRepository,
    val client: ZenvaDexClient,
    val appId: String,
) {
    /**
     * Fetches the remote record, stores it in (or clears) the local slot unless
     * its status is unknown, then resolves the read via [readSlot].
     */
    suspend fun fetchProfile(): ReadBlobOutcome {
        val response = ProfileFetcher(
            gameId,
            userAgent,
            appId,
            client,
        ).fetch()

        val remoteSource = response.responseSource
        if (!ZenvaDexServices.helper.isUnknownStatus(remoteSource)) {
            if (response.pageKey != null) {
                api.saveSlot(ZenvaDexServices.helper.slotFromRecord(profileGuid, response))
            } else {
                api.clearSlot(profileGuid, gameId)
            }
        }

        val outcome = readSlot(remoteSource, response.pageToken)
        ZenvaDexServices.helper.pushSlot(profileGuid, api)
        return outcome
    }

    /**
     * Loads the local and remote slots and decides the source status that is
     * reported with the result.
     *
     * p = the status returned by the fetch; q1 = passed through to the result
     */
    suspend fun readSlot(p: SyncSource, q1: String?): ReadBlobOutcome {
        val cs = ZenvaDexServices.helper.resolveSlot(profileGuid, gameId, api)

        val local = cs.localSlot
        val remote = cs.remoteSlot

        var remoteSource = p

        // Both slots present: a conflict, unless the local slot is flagged offline (status STATUS_OFFLINE)
        if (local != null && remote != null) {
            remoteSource = if (ZenvaDexServices.helper.isNetworkUnavailable(context) && local.d == Slot.STATUS_OFFLINE) {
                p
            } else {
                SyncSource.CONFLICT
            }
        }

        if (ZenvaDexServices.helper.isNetworkUnavailable(context) && local == null && remote == null) {
            remoteSource = SyncSource.EMPTY
        }

        if (local != null && local.c_2 == null) {
            remoteSource = SyncSource.EMPTY
        } else if (ZenvaDexServices.helper.isUnknownStatus(p) && (local != null || remote != null)) {
            remoteSource = SyncSource.LOCAL
        }

        Log.a(xorDecode(""),
            StringBuilder(xorDecode("")).append(remoteSource)
                .append(xorDecode("")).append(local != null)
                .append(xorDecode("")).append(remote != null).toString())

        return buildResult(remoteSource, cs, q1)
    }

    fun buildResult(source: SyncSource, fetched: SlotFetchResult, paramName: String?): ReadBlobOutcome {
        var clean = source
        var result = fetched

        // Another profile is active now: hand back no slots
        val currentGuid = userAgent.getCurrentProfileGuid()
        if (profileGuid != currentGuid) {
            clean = SyncSource.PROFILE_MISMATCH
            result = SlotFetchResult(null, null)
        } else if (ZenvaDexServices.helper.isNetworkUnavailable(context) && result.remoteSlot != null) {
            // Keep only the local slot when it is flagged offline (status STATUS_OFFLINE)
            val local = result.localSlot
            if (local != null && local.d == Slot.STATUS_OFFLINE) {
                result = SlotFetchResult(local, null)
            }
        }
        ZenvaDexServices.helper.logSyncResult(xorDecode(""), profileGuid, gameId, appId, clean, result)

        // report the read, preferring the remote slot's values over the local ones
        val client = CloudSaveReadType.readId
        val localSlot = result.localSlot
        val remoteSlot = result.remoteSlot
        val isGameFile = remoteSlot?.e ?: localSlot?.e
        val remoteSourceName = clean.name
        val remoteDate = remoteSlot?.c_2 ?: localSlot?.c_2
        (this.client as ZenvaDexLogger).logRead(client, gameId, isGameFile, remoteSourceName, remoteDate)

        val container: Base64BlobContainer

        when {
            // both sides have data -> empty container plus a conflict
            localSlot != null && remoteSlot != null -> {
                container = Base64BlobContainer(null, null)
                val conflict = ZenvaDexServices.helper.toConflict(result)
                return ReadBlobOutcome(container, clean, conflict, paramName)
            }
            else -> {
                var chosen: Slot? = localSlot

                // prefer local, unless it is missing or its a() check holds
                if (chosen == null || chosen.a()) {
                    chosen = remoteSlot
                }
                container = Base64BlobContainer(
                    chosen?.g,
                    chosen?.c_2,
                )
                return ReadBlobOutcome(container, clean, null, paramName)
            }
        }
    }
}
