package tracking

import com.netflix.cl.model.TrackingInfo

/**
 * A tile click as the discovery CL logs it: the command the tile's action runs (null when the
 * action is of no known kind), the tile's tracking info and where the click came from.
 */
data class ClickCommand(
    val commandName: String?,
    val trackingInfo: TrackingInfo,
    val source: String,
)

/** Defaults of [ClickCommand]. */
object ClickCommandDefaults {
    /** Clicks on discovery tiles come from the discovery landing page. */
    @JvmField
    val source: String = "discovery"
}
