package app.games.zenvadex

/**
 * The status of a cloud-save request. SUCCESS and CONFLICT hand data to the game (a conflict is
 * reported with both copies); the others hand it an error with [code]. The sync steps branch on the
 * position of a status (zenvadex/sync: 0 done, 1 conflict, 3 and 12 the cloud holds no such slot),
 * so the order of the entries is kept.
 */
enum class SignatureScheme(val code: Int) {
    SUCCESS(0),
    CONFLICT(1),
    FAILURE(-1),
    EMPTY(-3),
    INVALID_INPUT(-7),
    ERROR(-2),
    MISSING_BLOB_DATA(-4),
    NETWORK_ERROR(-31),
    NO_PROFILE(-328),
    UNAUTHORIZED(-8),
    UNEXPECTED_RESPONSE(-5),
    SERVER_ERROR(-9),
    NOT_FOUND(-10),
    STORAGE_FULL(-6);

    /** The other names the cloud-save code reads these statuses by (see [SyncSource]). */
    companion object {
        /** The cloud answered with the slot's newer copy (a conflict). */
        @JvmField val DETAILED = CONFLICT
        /** A write kept locally (offline, or to be uploaded later): done for the game. */
        @JvmField val SLOT_ADDED = SUCCESS
        /** A delete finished (or kept to be uploaded). */
        @JvmField val SAVED = SUCCESS
        /** The cloud copy was taken. */
        @JvmField val DOWNLOADED = SUCCESS
        /** Answered from the local store. */
        @JvmField val LOCAL = SUCCESS
        /** The request's profile is no longer the current one. */
        @JvmField val PROFILE_MISMATCH = NO_PROFILE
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
