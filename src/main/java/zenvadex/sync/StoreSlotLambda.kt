package zenvadex.sync

import kotlinx.coroutines.CoroutineScope

/**
 * Updates the slot value in the syncer's store.
 */
class StoreSlotLambda(
    private val manager: ZenvaDexSyncer,
    private val slotKey: String
) {
    /** The form a failed step launches with (its continuation is not needed). */
    constructor(manager: ZenvaDexSyncer, slotKey: String, continuation: Any?) : this(manager, slotKey)

    suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        manager.store.updateSlotValue(manager.profileId, manager.clientId, slotKey)
    }
}
