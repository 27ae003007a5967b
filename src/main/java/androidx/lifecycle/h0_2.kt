package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** AndroidX lifecycle's ViewModel and LiveData extensions (shrinker-named): i = viewModelScope, l = liveData. */
object h0_2 {
    @JvmStatic
    fun i(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    /** liveData { ... }: a LiveData whose [block] emits its values (through [M_2.a]) while it is observed. */
    @JvmStatic
    fun l(block: suspend M_2.() -> Unit): J_2 = liveData<Any?> {
        val scope = this
        object : M_2 {
            override suspend fun a(value: Any?) = scope.emit(value)
        }.block()
    }
}

/** LiveData (shrinker-named), of any value. */
typealias J_2 = LiveData<Any?>

/** MutableLiveData (shrinker-named), of any value. */
typealias K_2 = MutableLiveData<Any?>

/** LiveDataScope (shrinker-named): [a] = emit. */
interface M_2 {
    suspend fun a(value: Any?)
}
