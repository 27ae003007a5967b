package com.netflix.games.errors

/** Names of the SDK's error codes, as the client-logging events carry them. */
object ErrorCodes {
    private val names = mapOf(
        -1 to "UNKNOWN",
        -2 to "PLATFORM_NOT_INITIALIZED",
        -3 to "NOT_SIGNED_IN",
        -4 to "INVALID_ARGUMENT",
        -7 to "NETWORK_ERROR",
        -9 to "NOT_ALLOWED",
        -2001 to "LIMIT_EXCEEDED",
        -2002 to "PROFILE_NOT_FOUND",
        -2003 to "PROFILE_UNAVAILABLE",
    )

    /** The name of [code], or the code itself when it has none. */
    @JvmStatic
    fun getErrorString(code: Int): String = names[code] ?: code.toString()
}
