package values

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A value the landscape discovery screens observe as it changes (a StateFlow). */
typealias ObservedValue<T> = StateFlow<T>

object ObservedValues {
    /** An observed value holding [value] (and taking new ones). */
    fun <T> of(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}
