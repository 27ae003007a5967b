/*
 * Reacts to user session callbacks by updating the crash reporter's player id, the owner's access
 * state and menus, then notifying of access changes on the main dispatcher. When a profile is
 * ready, access is reloaded in a coroutine before notifying. Login maps the user state to an
 * access result without notifying. Logout clears menus, sets no access with the logout reason, and
 * notifies. A real profile change only refreshes the player id and resets menus.
 */
package app.playeraccess

import app.crashreporting.CrashReporterHolder
import app.status2.StatusConstants
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserStatusHandler(private val owner: PlayerAccessManager) : UserStatusListener {

    override fun onCurrentProfileReadyToUse() {
        Log.a(TAG, PROFILE_READY_MESSAGE)
        // The notifier is launched only after reloadAccess returns, so it runs after the reload,
        // on the main dispatcher.
        owner.launch {
            owner.reloadAccess(RELOAD_ARGUMENT)
            Log.d(NOTIFY_TAG, NOTIFY_MESSAGE)
            owner.launch(Dispatchers.Main) {
                PlayerAccessChangeNotifier(owner)()
            }
        }
    }

    override fun onLogin() {
        CrashReporterHolder.getInstance().setPlayerId(owner.userAgent.getCurrentPlayerId())
        // State b gives full access and c limited access; every other state gives none.
        owner.accessState = when (owner.userAgent.getUserState()) {
            UserAgent.UserState.b -> AuthResult(PlayerAccessKind.FULL, StatusConstants.statusForS1, null, null)
            UserAgent.UserState.c -> AuthResult(PlayerAccessKind.LIMITED, StatusConstants.statusForS1, null, null)
            else -> AuthResult(PlayerAccessKind.NONE, StatusConstants.statusForS1, null, null)
        }
    }

    override fun onLogout(reason: UserAgent.LogoutReason) {
        val tag = TAG
        CrashReporterHolder.getInstance().setPlayerId(owner.userAgent.getCurrentPlayerId())
        // A menu failure is logged and swallowed, so the access state below is still reset and the
        // notifier still runs.
        try {
            owner.appContext.menuManager.clearAllNetflixMenus()
        } catch (th: Throwable) {
            Log.a(tag, th, LOGOUT_ERROR_MESSAGE)
        }
        owner.accessState = AuthResult(PlayerAccessKind.NONE, StatusConstants.statusForS1, reason.f(), null)
        val reasonText = ReasonName + reason
        Log.d(tag, LOGOUT_MESSAGE + reasonText)
        owner.launch(Dispatchers.Main) {
            PlayerAccessChangeNotifier(owner)()
        }
    }

    override fun onProfileChange(changed: Boolean) {
        // When false, nothing happens, not even a player id update.
        if (changed) {
            CrashReporterHolder.getInstance().setPlayerId(owner.userAgent.getCurrentPlayerId())
            try {
                owner.appContext.menuManager.resetAllNetflixMenus()
            } catch (th: Throwable) {
                Log.a(TAG, th, PROFILE_CHANGE_ERROR_MESSAGE)
            }
        }
    }

    companion object {
        private val TAG = SessionContinuation.decodeString("")
        private val LOGOUT_ERROR_MESSAGE = SessionContinuation.decodeString("")
        private val ReasonName = SessionContinuation.decodeString("")
        private val PROFILE_READY_MESSAGE = SessionContinuation.decodeString("")
        private val LOGOUT_MESSAGE = SessionContinuation.decodeString("")
        private val PROFILE_CHANGE_ERROR_MESSAGE = SessionContinuation.decodeString("")
        private val RELOAD_ARGUMENT = SessionContinuation.decodeString("")
        private val NOTIFY_TAG = SessionContinuation.decodeString("")
        private val NOTIFY_MESSAGE = SessionContinuation.decodeString("")
    }
}
