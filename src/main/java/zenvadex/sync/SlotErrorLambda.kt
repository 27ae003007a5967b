package zenvadex.sync

import kotlinx.coroutines.CoroutineScope

/** After a failed upload: the request [slotKey] of [syncer] is finished ([StoreSlotLambda]). */
class SlotErrorLambda(
    private val syncer: ZenvaDexSyncer,
    private val slotKey: String,
    private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = StoreSlotLambda(syncer, slotKey).execute()
}
