package reactive

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A state the profile-gate screens observe as it changes (a StateFlow). */
typealias StateStream<T> = StateFlow<T>

object StateStreams {
    /** A stream holding [value] (and taking new ones). */
    fun <T> of(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
