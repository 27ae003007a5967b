package bootstrap

import android.app.Activity
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.session.Presentation
import java.util.concurrent.ConcurrentHashMap

/**
 * What the SDK's start sets up for its screens: the [hub] that logs when a screen's view is
 * presented (a client-logging Presentation session) and when it is dismissed (the session ends).
 */
class AppInitializerHolder private constructor() {

    val hub = PresentationHub()

    /** One Presentation session per activity and view while it is on screen. */
    class PresentationHub {
        private val open = ConcurrentHashMap<Pair<Int, AppView>, Long>()

        /** [view] is shown by [activity]: starts its Presentation session (a view shown again restarts it). */
        fun logEvent(activity: Activity, view: AppView, trackingInfo: TrackingInfo?) {
            val key = System.identityHashCode(activity) to view
            open.remove(key)?.let { Logger.endSession(it) }
            open[key] = Logger.startSession(Presentation(view, trackingInfo))
        }

        /** [view] of [activity] was dismissed: ends its Presentation session, if one is open. */
        fun logDismiss(activity: Activity, view: AppView) {
            open.remove(System.identityHashCode(activity) to view)?.let { Logger.endSession(it) }
        }
    }

    companion object {
        @JvmStatic
        val instance: AppInitializerHolder? by lazy { AppInitializerHolder() }
    }
}
