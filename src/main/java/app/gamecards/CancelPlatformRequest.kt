package app.gamecards

import app.agent.PlatformCallback
import com.netflix.mediaclient.service.NetflixPlatform

/**
 * The cancellation handler of a caller suspended on the platform's start (kind 9: the headless
 * sign-in broadcast): the platform forgets its [callback].
 */
class CancelPlatformRequest(
    private val kind: Int,
    private val platform: NetflixPlatform,
    private val callback: PlatformCallback,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        platform.unregisterCallback(callback)
    }
}
