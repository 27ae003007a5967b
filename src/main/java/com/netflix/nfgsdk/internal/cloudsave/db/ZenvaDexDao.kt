package com.netflix.nfgsdk.internal.cloudsave.db

/**
 * Queries of the `slots` table. "profileGuid" is the owning profile, "slotId" the game's blob id and
 * "status" the kind of copy (see [Slot]).
 */
interface ZenvaDexDao {
    /** Every copy of every slot of the profile. */
    suspend fun getSlotDetails(profileGuid: String): List<Slot>

    /** The copies of one slot whose upload key is [uploadKey]. */
    suspend fun findSlot(profileGuid: String, slotId: String, uploadKey: String): List<Slot>

    /** Adds the copy, replacing the one with the same profile, slot and status. */
    suspend fun insertSlot(slot: Slot)

    /** The copies of one slot with one of the given statuses, newest first. */
    suspend fun getSlotsByIds(profileGuid: String, slotId: String, statuses: List<Int>): List<Slot>

    /** Removes the local copies of one slot (the cloud copy stays). */
    suspend fun deleteSlot(profileGuid: String, slotId: String)

    /** The request that uploaded under key [value] is finished: removes the local copy it uploaded. */
    suspend fun updateSlotValue(profileGuid: String, slotId: String, value: String)

    /** The copies of one slot with the given status. */
    suspend fun findSlotVersion(profileGuid: String, slotId: String, status: Int): List<Slot>

    /** Every copy that holds data (deleted slots' copies left out) of every slot of the profile, ordered by slot. */
    suspend fun getDistinctUuids(profileGuid: String): List<Slot>

    /** The cloud copy of one slot (its version is what an upload is based on). */
    suspend fun getLatestSlot(profileGuid: String, slotId: String): Slot?

    /** Removes the local copies of one slot written offline or kept aside (statuses 1 and 2). */
    suspend fun clearSlot(profileGuid: String, slotId: String)

    /** The copy of one slot with the given status. */
    suspend fun getPageRecord(status: Int, slotId: String): Slot?

    /** The cloud no longer holds the slot: removes its cloud copy. */
    suspend fun updateSlotState(profileGuid: String, slotId: String)

    /** Every row. */
    suspend fun getAll(): List<Slot>
}
