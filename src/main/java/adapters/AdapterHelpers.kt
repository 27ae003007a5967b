package adapters

import android.app.Activity
import android.content.Context

/** Contexts for the SDK's views shown over the game's activities. */
object AdapterHelpers {
    /** The context a view shown over [activity] is made in: the activity itself (its window and theme). */
    @JvmStatic
    fun contextOf(activity: Activity): Context = activity
}
