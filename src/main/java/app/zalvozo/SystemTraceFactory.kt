/*
 * Implements PerformanceTraceFactory by wrapping the JSON payload, optional flags value and extra
 * long into a SystemPerformanceTraceReported, and DeferredAction's sampling pass hands it to the
 * recorder's flushReport.
 */
package app.zalvozo

import com.netflix.cl.model.event.discrete.PerformanceTraceReported
import com.netflix.cl.model.event.discrete.SystemPerformanceTraceReported
import org.json.JSONObject

class SystemTraceFactory : PerformanceTraceFactory {
    override fun create(
        obj: JSONObject,
        flags: Long?,
        extra: Long
    ): PerformanceTraceReported {
        return SystemPerformanceTraceReported(obj, flags, extra)
    }
}
