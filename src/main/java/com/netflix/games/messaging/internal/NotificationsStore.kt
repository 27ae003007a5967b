package com.netflix.games.messaging.internal

import com.netflix.games.Result

/**
 * Interface for interacting with the notifications store.
 *
 * @suppress
 */
@Suppress("ktlint")
interface NotificationsStore {

    /**
     * Save a notification token.
     */
    suspend fun writeNotificationToken(
        notificationToken: NotificationToken
    ): Result<Unit, out WriteNotificationTokenError>

    /**
     * A type to describe all possible operation errors.
     */
    sealed interface WriteNotificationTokenError {
        /**
         * The error is a system error.
         * The [throwable], a [Throwable] instance, provides more details.
         */
        data class System(val throwable: Throwable) : WriteNotificationTokenError {
            override fun toString(): String = "$parameterName$throwable"

            companion object {
                private val parameterName: String = NotificationToken.decodeString("")
            }
        }
    }

    /**
     * Read a notification token.
     */
    suspend fun readNotificationToken(): Result<NotificationToken, ReadNotificationTokenError>

    /**
     * A type to describe all possible operation errors.
     */
    sealed interface ReadNotificationTokenError {
        /**
         * The error is a system error.
         * The [throwable], a [Throwable] instance, provides more details.
         */
        data class System(val throwable: Throwable) : ReadNotificationTokenError {
            override fun toString(): String = "$parameterName$throwable"

            companion object {
                private val parameterName: String = NotificationToken.decodeString("")
            }
        }

        /**
         * The error is a parse error.
         * The [error] provides more details.
         */

        data class ParseError(val error: NotificationToken.ParseError) : ReadNotificationTokenError {
            override fun toString(): String = "$parameterName$error"

            companion object {
                private val parameterName: String = NotificationToken.decodeString("")
            }
        }

        /**
         * The error is issued when the notification token was not set.
         */
        object NotSet : ReadNotificationTokenError
    }
}
