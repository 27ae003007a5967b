package state

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * A value that others can watch: [state] is the current value and every change is emitted on [changes] (the last
 * one replayed to new collectors, up to [capacity] more buffered; with [suspendWhenFull] false the oldest buffered
 * change is dropped when collectors fall behind).
 */
class StateHolder(val capacity: Int, val suspendWhenFull: Boolean) {
    private val flow = MutableSharedFlow<Any?>(
        replay = 1,
        extraBufferCapacity = capacity,
        onBufferOverflow = if (suspendWhenFull) BufferOverflow.SUSPEND else BufferOverflow.DROP_OLDEST,
    )

    val changes: SharedFlow<Any?> get() = flow

    var state: Any? = null
        set(value) {
            field = value
            flow.tryEmit(value)
        }
}
