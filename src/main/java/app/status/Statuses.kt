package app.status

import app.status2.StatusConstants
import com.netflix.mediaclient.android.app.Status

/** Named statuses of the player-access state. */
object Statuses {
    /** The status of an access state that was not checked yet: a generic failure. */
    @JvmField
    val DEFAULT: Status = StatusConstants.GENERIC_FAILURE
}
