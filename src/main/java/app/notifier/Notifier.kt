package app.notifier

import app.events.EventPayload

/** Handles the components' events (notifications.Notifier) until it is stopped. */
interface Notifier : notifications.Notifier {
    override fun onEvent(event: EventPayload)

    fun stop()
}
