/*
 * Abstract base for platform components. It keeps the platform, user agent, profile gate store and
 * config sink as properties for subclasses, while context and appContext are constructor
 * parameters it does not store. Subclasses supply handleRequest for a session continuation and
 * check for player access.
 */
package platform

import android.content.Context
import app.gamepad.ConfigStore
import app.playeraccess.SessionContinuation
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.ProfileGateStore
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.GameAppContext

abstract class PlatformComponent(context: Context, appContext: GameAppContext, val platform: NetflixPlatform,
                                 val userAgent: UserAgent, val profileProvider: ProfileGateStore,
                                 val sink: ConfigStore) {

    companion object {
        val contextArgName = DeepLinkData.decodeString("")
        val userAgentArgName = DeepLinkData.decodeString("")
        val profileArgName = DeepLinkData.decodeString("")
        val sinkArgName = DeepLinkData.decodeString("")
        val platformArgName = DeepLinkData.decodeString("")
        val contextArg = DeepLinkData.decodeString("")
    }

    /**
     * The result is typed Any?, so callers must test or cast it before use.
     */
    abstract fun handleRequest(request: SessionContinuation): Any?

    /** Checks the player's access (what the player-access manager asks each checker). */
    abstract fun check(): app.playeraccess.PlayerAccessState
}
