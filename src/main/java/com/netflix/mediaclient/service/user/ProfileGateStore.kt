package com.netflix.mediaclient.service.user

/**
 * Decides when the profile gate (or the games menu) is shown before play: the user service of the
 * account agent serves it, the [UserAgent] and the player-access checkers read it.
 */
interface ProfileGateStore {
    /** True when the gate was put aside for this session (the player chose a profile already). */
    fun isProfileGateSuppressed(): Boolean
}
