package metrics

import com.netflix.cl.model.SummaryStatistics
import org.json.JSONObject

/**
 * What a performance trace collects between two reports: samples summed up per measure
 * ([statistics]) and facts about the run ([metadata]). [reset] drops them after a report.
 */
interface TraceCollector {
    /** Takes one sample now. */
    fun capture()

    fun reset()

    fun hasData(): Boolean

    fun statistics(): Map<String, SummaryStatistics?>

    fun metadata(): JSONObject?
}
