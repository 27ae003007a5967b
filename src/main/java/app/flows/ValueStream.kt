package app.flows

import kotlinx.coroutines.flow.FlowCollector

/**
 * A stream of one value: [kind] 0 emits [value] as it is; kind 1 runs [value], a suspend block (such as
 * app.progress.StoreLoader), when collected and emits what it returns.
 */
class ValueStream(private val value: Any?, private val kind: Int) : DataStream {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(if (kind == 1) (value as suspend () -> Any?).invoke() else value)
    }
}
