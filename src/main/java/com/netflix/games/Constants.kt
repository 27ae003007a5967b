package com.netflix.games

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Limits shared by the SDK's clients. */
object Constants {
    /** How long a client call that goes to the backend (e.g. registering a push token) may take. */
    val NETWORK_TIMEOUT: Duration = 30.seconds
}
