package app.flows

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

object Streams {
    /**
     * [source] with [transform] applied to each of its values: a transform that answers a stream is followed
     * (its values are emitted until the source's next value), any other answer is emitted as it is.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic
    fun attach(source: Flow<Any?>, transform: suspend (Any?) -> Any?): DataStream {
        val attached = source.flatMapLatest { value ->
            @Suppress("UNCHECKED_CAST")
            when (val result = transform(value)) {
                is Flow<*> -> result as Flow<Any?>
                else -> flowOf(result)
            }
        }
        return object : DataStream {
            override suspend fun collect(collector: FlowCollector<Any?>) = attached.collect(collector)
        }
    }
}
