package app.games.zenvadex

/**
 * The status of a cloud-save request. SUCCESS and CONFLICT hand data to the game (a conflict is
 * reported with both copies); the others hand it an error with [code].
 */
enum class SignatureScheme(val code: Int) {
    SUCCESS(0),
    DETAILED(0),
    CONFLICT(1),
    FAILURE(-1),
    ERROR(-2),
    EMPTY(-3),
    MISSING_BLOB_DATA(-4),
    NETWORK_ERROR(-31),
    NO_PROFILE(-328),
    UNEXPECTED_RESPONSE(-5),
    STORAGE_FULL(-6);

    /** The other names the cloud-save code reads these statuses by (see [SyncSource]). */
    companion object {
        /** No connection: answered from the local store. */
        @JvmField val OFFLINE = NETWORK_ERROR
        /** The slot has no data. */
        @JvmField val d = EMPTY
        /** A failure of no known kind. */
        @JvmField val g = FAILURE
        /** The request's profile is not the signed-in one. */
        @JvmField val j = NO_PROFILE
        /** The local store is full. */
        @JvmField val l = STORAGE_FULL
        /** The backend's answer could not be read. */
        @JvmField val m = UNEXPECTED_RESPONSE
    }
}
