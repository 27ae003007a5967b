package app.mediadrm

import android.media.MediaDrm
import app.drm2.DrmSessionManager
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.ByteFormatter

/**
 * MediaDrm's events for the sessions of [manager]: when the keys of a session are gone (expired,
 * needed again, or the session was reclaimed) the session is closed and its key session queued to
 * be restored before its next use.
 */
class MediaDrmEventListener(
    @JvmField val wrapper: MediaDrmWrapper,
    @JvmField val manager: DrmSessionManager,
) : MediaDrm.OnEventListener {

    override fun onEvent(md: MediaDrm, sessionId: ByteArray?, event: Int, extra: Int, data: ByteArray?) {
        Log.debug(DrmSessionManager.tag, "MediaDrm event ", event, " for session ", ByteFormatter.format(sessionId))
        when (event) {
            MediaDrm.EVENT_KEY_REQUIRED, MediaDrm.EVENT_KEY_EXPIRED, MediaDrm.EVENT_SESSION_RECLAIMED -> {
                if (sessionId == null) return
                val keySession = DrmSessionManager.removeSessionByKey(sessionId, manager.activeSessions)
                    ?: DrmSessionManager.removeSessionByKey(sessionId, manager.pendingSessions)
                    ?: return
                manager.closeSession(sessionId)
                keySession.sessionId = null
                manager.sessionState.queue(keySession)
            }
            MediaDrm.EVENT_PROVISION_REQUIRED -> Log.warn(DrmSessionManager.tag, "MediaDrm asks for provisioning")
        }
    }
}
