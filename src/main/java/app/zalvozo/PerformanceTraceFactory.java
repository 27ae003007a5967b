/*
 * A single-method contract that builds a PerformanceTraceReported event from a JSON object, a
 * nullable Long and a long.
 */
package app.zalvozo;

import com.netflix.cl.model.event.discrete.PerformanceTraceReported;

import org.json.JSONObject;

public interface PerformanceTraceFactory {
    PerformanceTraceReported create(JSONObject jsonObject, Long boxedValue, long value);
}
