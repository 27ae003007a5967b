/*
 * On each call, sends OpenContinueToPlay with isFromClick set to true to the discovery menu
 * handler, the same event ContinueToPlayAction sends.
 */
package unnamed

import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler

class ContinueToPlayLambda(
    private val discoveryMenuFragmentEventHandler: DiscoveryMenuFragmentEventHandler
) : () -> Unit {

    override fun invoke() {
        discoveryMenuFragmentEventHandler.handleEvent(
            DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlay(isFromClick = true)
        )
    }
}
