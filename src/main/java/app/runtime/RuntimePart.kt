package app.runtime

import eventstore.LogContext
import sync.Options

/** One built part of the event-transport runtime's graph: its role and the parts it was built from. */
open class RuntimePart(val role: String, val parts: List<Any?>) {
    override fun toString(): String = "$role$parts"
}

/** The runtime's event store: its schema and the package whose events it keeps. */
class EventStorePart(parts: List<Any?>) : RuntimePart("eventStore", parts), LogContext, Options
