package com.netflix.mediaclient.service.user

/** Why the current profile changed: restored at start, chosen by the player, or set by a sign-in. */
enum class ProfileChangeSource {
    RESTORE, SELECT, LOGIN
}
