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

    /** Removes every copy of one slot. */
    suspend fun deleteSlot(profileGuid: String, slotId: String)

    /** Sets the data of every local copy (not the cloud copy) of one slot. */
    suspend fun updateSlotValue(profileGuid: String, slotId: String, value: String)

    /** The copies of one slot with the given status. */
    suspend fun findSlotVersion(profileGuid: String, slotId: String, status: Int): List<Slot>

    /** Every copy of every slot of the profile, ordered by slot. */
    suspend fun getDistinctUuids(profileGuid: String): List<Slot>

    /** The newest local copy of one slot. */
    suspend fun getLatestSlot(profileGuid: String, slotId: String): Slot?

    /** Removes the local copies of one slot that are in step with the cloud or kept aside (statuses 1 and 2). */
    suspend fun clearSlot(profileGuid: String, slotId: String)

    /** The copy of one slot with the given status. */
    suspend fun getPageRecord(status: Int, slotId: String): Slot?

    /** Marks the pending copy with upload key [uploadKey] as in step with the cloud. */
    suspend fun updateSlotState(uploadKey: String, profileGuid: String)

    /** Every row. */
    suspend fun getAll(): List<Slot>
}
