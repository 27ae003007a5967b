package app.combine

import app.flows.DataStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** The latest values of [first] and [second] joined by [transform] each time either of them changes. */
class CombinedStream<A, B, R>(
    private val first: Flow<*>,
    private val second: Flow<*>,
    private val transform: suspend (A, B) -> R,
) : DataStream {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) =
        combine(first, second) { a, b -> transform(a as A, b as B) }.collect(collector)
}
