package store

import backtraceio.library.models.a_2
import events.ButtonSizeMapping
import events.ChildAdapter

/**
 * The transport events waiting to be uploaded, per destination (transport-runtime's event store behind its
 * synchronization guard): [insert] runs a store task under the store's lock.
 */
class LogDatabase {
    private val events = LinkedHashMap<String, MutableList<ButtonSizeMapping>>()

    @Synchronized
    fun insert(task: a_2) {
        task.runOn(this)
    }

    @Synchronized
    fun persist(context: ChildAdapter, event: ButtonSizeMapping) {
        events.getOrPut(context.key) { mutableListOf() }.add(event)
    }

    @Synchronized
    fun pending(backendName: String): List<ButtonSizeMapping> = events[backendName].orEmpty().toList()
}
