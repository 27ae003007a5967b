/*
 * Declares the suspending contract for handling a deep link, which reports either Unit or a
 * HandleDeepLinkError. The error type is sealed, so callers can branch exhaustively over its two
 * cases: System, which wraps a Throwable, and MalformedUrl, which carries the rejected url.
 */
package com.netflix.games.messaging.internal

import com.netflix.games.Result

interface DeepLinksService {

    sealed interface HandleDeepLinkError {
        data class System(val throwable: Throwable) : HandleDeepLinkError {
            override fun toString(): String {
                return toStringPrefix + "$throwable"
            }

            private companion object {
                @Suppress("ktlint:standard:property-naming")
                private val toStringPrefix: String = NotificationToken.decodeString("")
            }
        }
        data class MalformedUrl(val url: String) : HandleDeepLinkError {
            override fun toString(): String {
                // Appends a closing parenthesis after the url, so the text reads as prefix, then
                // url, then ')'.
                return toStringPrefix + "$url)"
            }

            private companion object {
                @Suppress("ktlint:standard:property-naming")
                private val toStringPrefix: String = NotificationToken.decodeString("")
            }
        }
    }

    suspend fun handleDeepLink(
        deepLinkUrl: String,
        processedByGame: Boolean,
    ): Result<Unit, HandleDeepLinkError>

}
