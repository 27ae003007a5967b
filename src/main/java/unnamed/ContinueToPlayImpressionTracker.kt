/*
 * Suspending callback that ignores its K_2 argument and, on every call, reports the
 * OpenContinueToPlayImpression event through the discovery menu handler.
 */
package unnamed

import b6.K_2
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler

class ContinueToPlayImpressionTracker(
    private val discoveryMenuFragmentEventHandler: DiscoveryMenuFragmentEventHandler
) : suspend (K_2) -> Unit {

    override suspend fun invoke(p1: K_2) {
        discoveryMenuFragmentEventHandler.handleEvent(
            DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlayImpression
        )
    }
}
