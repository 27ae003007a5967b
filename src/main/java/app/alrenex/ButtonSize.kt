package app.alrenex

/**
 * The kind of a queued cloud-save request; its ordinal is the `action` the request queue stores and
 * [ZenvaDexSync.processSlot] dispatches on.
 */
enum class ButtonSize {
    READ,
    WRITE,
    DELETE,
    KEEP_LOCAL,
    KEEP_REMOTE,
    /** A stored action of no known kind (from a newer version): processing it fails. */
    UNKNOWN,
}
