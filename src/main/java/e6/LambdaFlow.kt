package e6

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * kotlinx-coroutines' flow { } builder (its SafeFlow) under the shrunk name: collecting runs
 * [block] with the collector. [kind] is the shrinker's constructor tag and does not change it.
 */
class LambdaFlow(private val block: suspend (FlowCollector<Any?>) -> Unit, val kind: Int) :
    kotlinx.coroutines.flow.Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow<Any?> { block(this) }.collect(collector)
    }
}
