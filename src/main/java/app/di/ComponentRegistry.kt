package app.di

import app.tracing.NetworkCallTracker

/**
 * Holds the app's component (the start-up initializer) once it exists: the GraphQL repository
 * reads its network call tracker from here to trace each request.
 */
object ComponentRegistry {
    /** What the registry hands out: the tracker of GraphQL network calls, when tracing is on. */
    interface Component {
        val metrics: NetworkCallTracker?

        /** The same tracker, as the Apollo client's trace interceptor asks for it. */
        val callTracker: NetworkCallTracker?
            get() = metrics
    }

    @Volatile
    @JvmStatic
    var component: Component? = null
}
