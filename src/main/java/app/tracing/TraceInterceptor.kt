package app.tracing

import app.http.RequestContext
import app.http.RequestResult
import app.interceptor.ResponseInterceptor
import net.milefen.RequestHandler
import org.json.JSONObject

/**
 * Starts and stops timing of each request on the recorder of the trace id
 * taken from the request headers.
 */
class TraceInterceptor(val tracker: NetworkCallTracker) : ResponseInterceptor {

    override suspend fun intercept(chain: RequestContext, next: RequestHandler): RequestResult {
        // The trace id is read from the request headers.
        val traceId = chain.headers.firstOrNull { it.name == SuspendStateMachine.xorString("") }?.value

        traceId
            ?.let { tracker.tracer.recorders[it] }
            ?.startTiming(SuspendStateMachine.xorString(""))

        val result = next.proceed(chain)

        traceId?.let { traceId ->
            tracker.tracer.recorders[traceId]?.stopTiming(SuspendStateMachine.xorString(""), data = JSONObject().apply {
                put(SuspendStateMachine.xorString(""), traceId)
            })

            tracker.tracer.recorders[traceId]?.startTiming(SuspendStateMachine.xorString(""))
        }
        return result
    }
}
