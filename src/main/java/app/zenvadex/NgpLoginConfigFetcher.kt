package app.zenvadex

/** The kinds of slot copies, in the order of the `status` values the store keeps (see Slot). */
enum class NgpLoginConfigFetcher {
    REMOTE,
    SYNCED,
    CONFLICT,
    PENDING,
}
