package app.alrenex

import app.session.RemoteSyncTask
import com.netflix.mediaclient.service.user.UserStatusListener

/**
 * Told by the user agent of sign-in and profile changes: when a profile becomes ready to use (or the user signs
 * in again) the cloud-save request queue is replayed through [session] (the queue's replayer), so requests
 * queued while signed out or for another profile are carried out.
 */
class SyncStateListener(private val session: RemoteSyncTask) : UserStatusListener {
    override fun onLogin() = session.start(LOGIN)

    override fun onCurrentProfileReadyToUse() = session.start(PROFILE_READY)

    private companion object {
        const val LOGIN = "login"
        const val PROFILE_READY = "profile ready"
    }
}
