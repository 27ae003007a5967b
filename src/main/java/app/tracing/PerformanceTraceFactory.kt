/*
 * Builds DataPerformanceTraceReported events tagged with a fixed source, which DataAccessTracker
 * sets to the trace id.
 */
package app.tracing

import app.zalvozo.PerformanceTraceCreator
import com.netflix.cl.model.event.discrete.DataPerformanceTraceReported
import com.netflix.cl.model.event.discrete.PerformanceTraceReported
import org.json.JSONObject

/**
 * Creates [DataPerformanceTraceReported] events for the given source.
 */
public class PerformanceTraceFactory(public val source: String) : PerformanceTraceCreator {
    /**
     * timestamp is ignored; json and duration pass straight through, with null in the third slot.
     */
    override fun create(
        json: JSONObject,
        timestamp: Long?,
        duration: Long,
    ): PerformanceTraceReported =
        DataPerformanceTraceReported(
            source,
            json,
            null,
            duration,
        )
}
