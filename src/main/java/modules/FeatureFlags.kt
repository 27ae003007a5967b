package modules

import android.content.Context
import com.bradeno.civvi.R

/**
 * The start-up's rollout thresholds, each the percentage (0 to 100) of app sessions that turn the
 * feature on (see app.startup.AppInitializer.isInBucket): the session hub, GraphQL call tracing and
 * the performance traces.
 */
class FeatureFlags(
    val sessionHubEnabled: Int,
    val metricsEnabled: Int,
    val tenSecondEnabled: Int,
    val stopEnabled: Int,
    val minuteEnabled: Int,
    val configsEnabled: Int,
) {
    companion object {
        /** The thresholds the app ships with (its integer resources). */
        @JvmStatic
        fun from(context: Context): FeatureFlags = with(context.resources) {
            FeatureFlags(
                getInteger(R.integer.startup_session_hub_percent),
                getInteger(R.integer.startup_call_tracing_percent),
                getInteger(R.integer.startup_background_trace_percent),
                getInteger(R.integer.startup_cold_start_trace_percent),
                getInteger(R.integer.startup_fragment_trace_percent),
                getInteger(R.integer.startup_page_traces_percent),
            )
        }
    }
}
