package app.playeraccess

/**
 * The outcome of a player-access check: play allowed, sign-in needed (or expired), the profile
 * gate, the games menu before play (home or gate placement), an error, or the checker unavailable
 * (which falls back to the local checker). The eight states in this order are what
 * [PlayerStateMap] indexes; Kotlin callers name the type [PlayerAccessKind].
 */
enum class PlayerState {
    ALLOWED, LOGIN_REQUIRED, LOGIN_EXPIRED, PROFILE_GATE, HOME_PRE_PLAY, PROFILE_GATE_PRE_PLAY, ERROR, UNAVAILABLE;

    companion object {
        /** Names the user-status listener and the SDK activity use for the same states. */
        @JvmField val FULL = ALLOWED
        @JvmField val LIMITED = PROFILE_GATE
        @JvmField val GATED = PROFILE_GATE
        @JvmField val NONE = LOGIN_REQUIRED
    }
}

typealias PlayerAccessKind = PlayerState
