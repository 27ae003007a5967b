package observable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A value the discovery screens observe as it changes (a StateFlow). */
typealias ObservableValue<T> = StateFlow<T>

/** An observable value holding [value] (and taking new ones). */
fun <T> mutableObservableValueOf(value: T): MutableStateFlow<T> = MutableStateFlow(value)
