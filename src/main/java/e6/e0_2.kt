package e6

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest

/** Shrinker name of kotlinx.coroutines' FlowKt: [l] is flatMapLatest, [j] is first(). */
object e0_2 {
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic
    fun <T, R> l(flow: Flow<T>, transform: suspend (T) -> Flow<R>): Flow<R> = flow.flatMapLatest(transform)

    @JvmStatic
    suspend fun <T> j(flow: Flow<T>): T = flow.first()
}
