package app.sync

import app.agent.AccountListener
import app.alrenex.ZenvaDexSync
import app.games.zenvadex.SignatureScheme
import app.prirorex.ZenvaDexLogger
import app.zenvadex.ZenvaDexRepository
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.GameAppContext

/**
 * What the blob store works through: the cloud-save event [logger], the signed-in [userAgent] (once the
 * platform's user agent is ready) and the request queue [zenvaDexSync]. When the user agent becomes ready
 * the queue gets it and the user's slot store.
 */
class RemoteSyncTask(
    val zenvaDexLogger: ZenvaDexLogger,
    val context: GameAppContext,
    val platform: NetflixPlatform,
) {
    val logger: ZenvaDexLogger get() = zenvaDexLogger

    val zenvaDexSync: ZenvaDexSync = ZenvaDexSync(context.context, zenvaDexLogger)

    @Volatile
    var userAgent: UserAgent? = null
        private set

    init {
        platform.registerListener(object : AccountListener {
            override fun onUserAgentAvailable(agent: UserAgent) = attach(agent)

            override fun onFailure(status: Status) {
                Log.warn(TAG, "no user agent: $status")
            }
        })
    }

    /** Hands the signed-in user's agent and slot store to the request queue. */
    fun attach(agent: UserAgent) {
        val store = ZenvaDexRepository(context.context, zenvaDexLogger)
        zenvaDexSync.userAgent = agent
        zenvaDexSync.serviceClient = store
        zenvaDexSync.zenvaDexRepository.userAgent = agent
        zenvaDexSync.zenvaDexRepository.serviceClient = store
        userAgent = agent
    }

    /** The status a request gets when there is no current profile to work for. */
    fun noProfileStatus(): SignatureScheme = SignatureScheme.NO_PROFILE

    private companion object {
        const val TAG = "nf_cloudsave"
    }
}
