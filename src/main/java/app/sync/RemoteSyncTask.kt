package app.sync

import app.games.zenvadex.UserAgentCallback
import app.alrenex.ZenvaDexSync
import app.games.zenvadex.SignatureScheme
import app.prirorex.ZenvaDexLogger
import app.zenvadex.ZenvaDexRepository
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.GameAppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import zenvadex.remote.RemoteSyncTask as SyncSession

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

    /**
     * The session the user-agent callback works on: the queue, the user's slot store and the scope of its jobs.
     * When the platform's user agent is ready the callback hands it and the store to the queue, starts the
     * network resync, replays what is still queued and connects the session (see UserAgentCallback).
     */
    val session: SyncSession = SyncSession(
        zenvaDexSync, ZenvaDexRepository(context.context, zenvaDexLogger), CoroutineScope(Dispatchers.IO + SupervisorJob()),
    )

    /** The signed-in user's agent, once the platform's user agent is ready. */
    val userAgent: UserAgent? get() = zenvaDexSync.zenvaDexRepository.userAgent

    init {
        platform.registerListener(UserAgentCallback(session))
    }

    /** The status a request gets when there is no current profile to work for. */
    fun noProfileStatus(): SignatureScheme = SignatureScheme.NO_PROFILE
}
