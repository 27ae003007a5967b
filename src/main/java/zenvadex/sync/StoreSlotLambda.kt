package zenvadex.sync

/**
 * Updates the slot value in the syncer's store.
 */
class StoreSlotLambda(
    private val manager: ZenvaDexSyncer,
    private val slotKey: String
) {
    suspend fun execute() {
        manager.store.updateSlotValue(manager.profileId, manager.clientId, slotKey)
    }
}
