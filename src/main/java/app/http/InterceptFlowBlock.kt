package app.http

import Q6.InterceptorChain
import b1.OperationRequest
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlin.coroutines.Continuation

/**
 * The body of HttpBatchInterceptor's flow: hands the rewritten request to the rest of the chain
 * and passes on everything it emits. Also the string decoder of app.http (the fragment's strings
 * are stored plain, so decode hands its input back).
 */
class InterceptFlowBlock(
    private val chain: InterceptorChain,
    private val request: OperationRequest,
    private val interceptor: HttpBatchInterceptor,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        collector.emitAll(chain.proceed(request))
    }

    companion object {
        @JvmStatic
        fun decode(value: String): String = value
    }
}
