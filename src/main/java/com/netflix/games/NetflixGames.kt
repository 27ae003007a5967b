package com.netflix.games

/**
 * The SDK's entry point. Only its string decoder is here so far (the lead's start code adds the
 * rest): like every decoder of this copy, it hands its input back unchanged.
 */
class NetflixGames private constructor() {
    companion object {
        @JvmStatic
        fun decode(s: String): String = s
    }
}
