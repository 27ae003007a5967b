package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/** AndroidX lifecycle's ViewModel extensions (shrinker-named): i = viewModelScope. */
object h0_2 {
    @JvmStatic
    fun i(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope
}
