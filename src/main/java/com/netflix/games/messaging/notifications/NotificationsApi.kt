package com.netflix.games.messaging.notifications

/** The notifications API that the SDK hands to the game. */
interface NotificationsApi {
    /** Hands the SDK the game's push token (from Firebase Cloud Messaging). */
    fun registerNotificationToken(notificationToken: String)

    /** Reports a notification event with its data in JSON. */
    fun handleNotificationEvent(notificationEvent: NotificationEvent, jsonData: String)
}
