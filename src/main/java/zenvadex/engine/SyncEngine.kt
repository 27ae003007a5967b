package zenvadex.engine

import android.content.Context
import app.games.zenvadex.BlobListOutcome
import app.games.zenvadex.SyncSource
import app.graphql.fetch.ListResult
import app.prirorex.ZenvaDexLogger
import app.zenvadex.ZenvaDexRepository
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.mediaclient.service.user.UserAgent

/**
 * One listing of a profile's save slots: the profile ([prefix]), the user agent that fetches the cloud
 * list, the context (network state), the local store, the event logger, and the request id ([listId]).
 */
class SyncEngine(
    val prefix: String,
    val userAgent: UserAgent,
    val context: Context,
    val repository: ZenvaDexRepository,
    val client: ZenvaDexLogger,
    val listId: String,
) {
    /** The listing's outcome: the slot ids and the status they were got with. */
    fun toOutcome(ids: List<Any?>, status: SyncSource): BlobListOutcome =
        BlobListOutcome(ids.mapNotNull { it?.toString() }.distinct(), status)

    companion object {
        /** The slot ids the local store holds for the profile (what can be listed offline). */
        suspend fun fetchCachedList(request: SyncEngine): List<String> =
            request.repository.getDistinctNames(request.prefix)

        /**
         * Keeps what the cloud list says in the local store: slots that the cloud no longer lists and that have
         * only a cloud copy here (nothing local waiting to upload) are dropped.
         */
        suspend fun saveFetchResult(request: SyncEngine, fetched: ListResult) {
            if (fetched.status != SyncSource.SUCCESS) return
            val listed = fetched.items.mapNotNull { it?.toString() }.toSet()
            request.repository.getSlotDetails(request.prefix)
                .groupBy { it.slotId }
                .filter { (slotId, copies) -> slotId !in listed && copies.all { it.status == Slot.STATUS_REMOTE } }
                .forEach { (slotId, _) -> request.repository.setSlotState(request.prefix, slotId) }
        }
    }
}
