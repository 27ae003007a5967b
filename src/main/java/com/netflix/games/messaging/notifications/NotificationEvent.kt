package com.netflix.games.messaging.notifications

/** What happened to a notification, as the game reports it through [NotificationsApi.handleNotificationEvent]. */
enum class NotificationEvent {
    Received,
    Presented,
    Acknowledged,
    Dismissed,
    AutoDismissed,
    LocalNotificationScheduled,
}
