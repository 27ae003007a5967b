package com.netflix.cl.model.game

// Client-logging (CL) value set, written for the callers in this tree; the names are the wire values.
enum class PlayerIdentityServiceStatus {
    ok, errorUnknown, errorLimitExceeded, errorNetwork, errorPlatformNotInitialized
}
