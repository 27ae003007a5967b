package app.alrenex

/**
 * The kind of a queued cloud-save request; its ordinal is the `action` the request queue stores and
 * [ZenvaDexSync.processSlot] dispatches on and the queue replay (SlotSyncJob) rebuilds a sink from
 * (0 write, 1 delete, 2 read, 3 keep local, 4 keep remote).
 */
enum class ButtonSize {
    WRITE,
    DELETE,
    READ,
    KEEP_LOCAL,
    KEEP_REMOTE,
    /** A stored action of no known kind (from a newer version): processing it fails. */
    UNKNOWN,
}
