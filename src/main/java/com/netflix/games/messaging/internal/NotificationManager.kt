/*
 * Declares a non-suspending check of whether notifications are enabled, returning the Boolean on
 * success or an AreNotificationsEnabledError, whose only case, System, wraps a Throwable.
 */
package com.netflix.games.messaging.internal

import com.netflix.games.Result

interface NotificationManager {

    sealed interface AreNotificationsEnabledError {
        data class System(val throwable: Throwable) : AreNotificationsEnabledError {
            override fun toString(): String {
                return toStringPrefix + "$throwable"
            }

            private companion object {
                @Suppress("ktlint:standard:property-naming")
                private val toStringPrefix: String = NotificationToken.decodeString("")
            }
        }
    }

    fun areNotificationsEnabled(): Result<Boolean, AreNotificationsEnabledError>
}
