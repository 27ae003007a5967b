package backtraceio.library.models

import events.ButtonSizeMapping
import events.ChildAdapter
import store.LogDatabase

/**
 * A store task (shrinker-merged; [mode] picks the role). Mode 2: persist the decorated [third] event for the
 * destination [second] (the scheduler [first] hands it over).
 */
class a_2(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val mode: Int) {
    fun runOn(store: LogDatabase) {
        when (mode) {
            2 -> store.persist(second as ChildAdapter, third as ButtonSizeMapping)
            else -> throw IllegalStateException("store task $mode")
        }
    }
}
