package stream

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A value the screens observe as it changes (a StateFlow). */
typealias ValueStream<T> = StateFlow<T>

object ValueStreams {
    /** A stream that holds [value] (and can be given new ones). */
    fun <T> of(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
