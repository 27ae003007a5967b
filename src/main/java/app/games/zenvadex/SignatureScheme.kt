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
}
