package com.netflix.nfgsdk.internal.cloudsave.queue.db

/**
 * A queued cloud-save request (table `requests` of [RequestDatabase]): who ([userId]) asked for what
 * ([action], a ButtonSize ordinal) on which slot, with its key ([slotKey]), when, and the data it
 * carries ([authorId]: the Base64 blob of a write).
 */
data class RequestEntry(
    val id: Long,
    val userId: String,
    val slotId: String,
    val slotKey: String,
    val timestamp: Long,
    val authorId: String?,
    val action: Int,
)
