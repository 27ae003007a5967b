package e6

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * kotlinx-coroutines' flow { } builder (its SafeFlow) under the shrunk name: collecting runs [block] with the
 * collector as receiver. [kind] is the shrinker's constructor tag and does not change it.
 */
class i_2<T>(private val block: suspend FlowCollector<T>.() -> Unit, val kind: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow(block).collect(collector)
    }
}
