package com.netflix.games.messaging.deeplinks

/** The deep-links API that the SDK hands to the game. */
interface DeepLinksApi {
    /** Reports a deep link the game was opened with, and whether the game handled it itself. */
    fun handleDeepLink(deepLinkUrl: String, processedByGame: Boolean)
}
