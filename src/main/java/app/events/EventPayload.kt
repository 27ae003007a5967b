package app.events

/** An event of the components' event bus (events.EventPayload). */
typealias EventPayload = events.EventPayload
