/*
 * Shared prefetch bookkeeping: list state, a key flow, emitted keys and visibility conditions that
 * VisibleItemPrefetcher reads and updates.
 */
package app.prefetch

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LazyPrefetchState(
    val listState: LazyListState,
    set: Set<Any>
): PrefetchHost {
    /**
     * Buffers one key so emit need not suspend.
     */
    val prefetchEvents = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val prefetchFlow = prefetchEvents.asSharedFlow()

    val alreadyPrefetched = mutableSetOf<String>()
    val visibilityConditions = set.toMutableSet()
    val flAtivos = alreadyPrefetched.toSet()

}
