package com.netflix.nfgsdk.internal.cloudsave.db

import java.time.Instant

/**
 * One row of the cloud-save store (table `slots` of [CloudSaveDatabase]): a copy of a profile's save
 * slot. A slot can have several rows at once, told apart by [status]:
 * 0 the copy last read from the cloud, 1 a local write kept while offline (uploaded when the network is back),
 * 2 the local copy kept aside when a conflict was found, 3 a local write not uploaded yet.
 */
data class Slot(
    val profileGuid: String,
    val slotId: String,
    val data: String?,
    var status: Int,
    /** The cloud's version of the slot this copy is based on (null: never uploaded). */
    val version: String?,
    /** The key of the request that uploads this copy. */
    val uploadKey: String?,
    /** When the copy was saved (ISO-8601 instant). */
    var timestamp: String?,
) {
    val slotName: String get() = slotId
    val snapshotId: String? get() = version
    val recordId: String? get() = uploadKey
    val uuid: String? get() = uploadKey
    val updatedAt: String? get() = timestamp
    val metadata: SlotTime? get() = timestamp?.let(::SlotTime)

    // The names the sync code (zenvadex/sync) reads a copy by.
    /** The copy's status (1 marks a write kept while offline, to upload when the network is back). */
    var state: Int
        get() = status
        set(value) { status = value }
    val d: Int get() = status
    val gameId: String get() = slotId
    val name: String get() = slotId
    /** The key of the request that uploads this copy (the request tag of its upload). */
    val locale: String? get() = uploadKey
    /** The profile the copy is uploaded for. */
    val cacheKey: String get() = profileGuid
    val baseUuid: String? get() = version
    val cursor: String? get() = version
    val detail: String? get() = uploadKey
    val c_2: String? get() = data
    val g: String? get() = timestamp
    val e: String? get() = uploadKey

    /** A copy kept aside because the cloud holds a newer one. */
    fun hasConflict(): Boolean = status == STATUS_CONFLICT_BACKUP

    /** A deleted slot's copy (no data): a read then answers the other copy. */
    fun a(): Boolean = data == null

    /** A slot's save time as written in the store. */
    class SlotTime(val text: String) {
        /** The time as epoch milliseconds (the text itself may already be a number), or null if unreadable. */
        fun I(): Long? = text.toLongOrNull() ?: runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()

        override fun toString(): String = text
    }

    companion object {
        const val STATUS_REMOTE = 0
        const val STATUS_OFFLINE = 1
        const val STATUS_CONFLICT_BACKUP = 2
        const val STATUS_PENDING = 3
    }
}
