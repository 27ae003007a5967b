package app.drm

import app.drm2.DrmErrorHandler
import app.platform.PlatformAgent
import app.status2.ActivityLifecycleTracker
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * The DRM side of an MSL client: the DRM session manager made from the agent's context, the user
 * agent, the request agent, the DRM error handler and the activity tracker.
 */
fun MslClientConfig(
    context: PlatformClientContext,
    userAgent: UserAgent,
    platformAgent: PlatformAgent,
    handler: DrmErrorHandler,
    statusReporter: Any?
): DrmSessionManager = DrmSessionManager(
    context.getAndroidContext(),
    userAgent,
    platformAgent,
    handler,
    statusReporter as ActivityLifecycleTracker
)
