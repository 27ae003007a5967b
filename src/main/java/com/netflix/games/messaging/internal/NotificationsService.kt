package com.netflix.games.messaging.internal

import com.netflix.games.Result
import com.netflix.games.messaging.notifications.NotificationEvent

/**
 * Interface for interacting with the messaging service.
 *
 * @suppress
 */
@Suppress("ktlint")
interface NotificationsService {

    /**
     * Notify a [NotificationEvent].
     *
     * @param notificationEvent The event that occurred.
     * @param jsonData The event data in JSON format.
     * @return Either Unit or a [NotifyNotificationEventError].
     */
    suspend fun handleNotificationEvent(
        notificationEvent: NotificationEvent,
        jsonData: String
    ): Result<Unit, out NotifyNotificationEventError>

    /**
     * A type to describe all possible operation errors.
     */
    sealed interface NotifyNotificationEventError {
        /**
         * The error is a system error.
         * The [throwable], a [Throwable] instance, provides more details.
         */
        data class System(val throwable: Throwable) : NotifyNotificationEventError {
            override fun toString(): String = "$parameterName$throwable"

            companion object {
                private val parameterName: String = NotificationToken.decodeString("")
            }
        }
    }

    /**
     * Register a notification token.
     *
     * @param notificationToken The notification token to register.
     * @return Either Unit or a [RegisterNotificationTokenError].
     */
    suspend fun registerNotificationToken(
        notificationToken: NotificationToken
    ): Result<Unit, out RegisterNotificationTokenError>

    /**
     * A type to describe all possible operation errors.
     */
    sealed interface RegisterNotificationTokenError {
        /**
         * The error is a system error.
         * The [throwable], a [Throwable] instance, provides more details.
         */
        data class System(val throwable: Throwable) : RegisterNotificationTokenError {
            override fun toString(): String = "$parameterName$throwable"

            companion object {
                private val parameterName: String = NotificationToken.decodeString("")
            }
        }

        /**
         * The error is an offline error.
         */
        object Offline : RegisterNotificationTokenError {
            override fun toString(): String = NotificationToken.decodeString("")
        }

        /**
         * The error is a timeout error.
         */
        object Timeout : RegisterNotificationTokenError {
            override fun toString(): String = NotificationToken.decodeString("")
        }

        /**
         * The error is a network error.
         */
        data class Network(
            /**
             * The status code.
             */
            val statusCode: Int,
            /**
             * The detail message, if any.
             */
            val message: String?
        ) : RegisterNotificationTokenError {
            override fun toString(): String =
                "$statusLabel$statusCode$messageLabel$message)"

            companion object {
                private val statusLabel: String = NotificationToken.decodeString("")

                private val messageLabel: String = NotificationToken.decodeString("")
            }
        }
    }

    /**
     * Revoke a notification token.
     *
     * @param notificationToken The notification token to revoke.
     * @return Either Unit or a [RevokeNotificationTokenError].
     */
    suspend fun revokeNotificationToken(
        notificationToken: NotificationToken
    ): Result<Unit, out RevokeNotificationTokenError>

    /**
     * A type to describe all possible operation errors.
     */
    sealed interface RevokeNotificationTokenError {
        /**
         * The error is a system error.
         * The [throwable], a [Throwable] instance, provides more details.
         */
        data class System(val throwable: Throwable) : RevokeNotificationTokenError {
            override fun toString(): String = "$parameterName$throwable"

            companion object {
                private val parameterName: String = NotificationToken.decodeString("")
            }
        }

        /**
         * The error is an offline error.
         */
        object Offline : RevokeNotificationTokenError {
            override fun toString(): String = NotificationToken.decodeString("")
        }

        /**
         * The error is a timeout error.
         */
        object Timeout : RevokeNotificationTokenError {
            override fun toString(): String = NotificationToken.decodeString("")
        }

        /**
         * The error is a network error.
         */
        data class Network(
            /**
             * The status code.
             */
            val statusCode: Int,
            /**
             * The detail message, if any.
             */
            val message: String?
        ) : RevokeNotificationTokenError {
            override fun toString(): String =
                "$statusLabel$statusCode$messageLabel$message)"

            companion object {
                private val statusLabel: String = NotificationToken.decodeString("")

                private val messageLabel: String = NotificationToken.decodeString("")
            }
        }
    }
}
