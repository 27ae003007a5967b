package app.playeraccess

import android.content.Context
import app.gamepad.ConfigStore
import app.status2.StatusConstants
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.CredentialHolder
import com.netflix.mediaclient.service.user.ProfileGateStore
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.nfgsdk.internal.GameAppContext
import platform.PlatformComponent
import settings.ProfileGateMode

/**
 * Decides player access from the user agent's state: nobody signed in needs the sign-in; a
 * signed-in account without a current profile gets the profile gate; a profile the platform wants
 * re-chosen before play gets the pre-play gate (or the home menu when the device settings send the
 * player to the menu instead, or once the gate was put aside for this session); else play is
 * allowed for the current player.
 */
internal fun decideAccess(userAgent: UserAgent, gate: ProfileGateStore): PlayerAccessState {
    val ok = StatusConstants.SUCCESS
    if (!userAgent.isUserLoggedIn() || userAgent.getUserState() == UserAgent.UserState.SIGNED_OUT) {
        return PlayerAccessState(PlayerAccessKind.LOGIN_REQUIRED, ok)
    }
    val profile = userAgent.getCurrentProfile()
        ?: return PlayerAccessState(PlayerAccessKind.PROFILE_GATE, ok, gateReason = ProfileGateReason.unknown)
    val playerId = userAgent.getCurrentPlayerId()
    if (userAgent.shouldShowProfileGateOrMenu()) {
        val menu = (gate as? CredentialHolder)?.configAgent?.settings?.getSettings()?.profileGateMode == ProfileGateMode.MENU
        val kind = if (menu || gate.isProfileGateSuppressed()) PlayerAccessKind.HOME_PRE_PLAY else PlayerAccessKind.PROFILE_GATE_PRE_PLAY
        return PlayerAccessState(kind, ok, playerId, ProfileGateReason.checkAccessProfileReselectionRequired, userAgent.isCurrentProfileActivated())
    }
    return PlayerAccessState(PlayerAccessKind.ALLOWED, ok, playerId ?: profile.getUcid(), null, userAgent.isCurrentProfileActivated())
}

/** Checks access with the platform (online): unavailable while the platform has not started. */
class AppAccessChecker(
    context: Context, appContext: GameAppContext, platform: NetflixPlatform,
    userAgent: UserAgent, profileProvider: ProfileGateStore, sink: ConfigStore,
) : PlatformComponent(context, appContext, platform, userAgent, profileProvider, sink) {
    var last: PlayerAccessState? = null
        private set

    override fun check(): PlayerAccessState {
        val state = if (!platform.isReady()) {
            PlayerAccessState(PlayerAccessKind.UNAVAILABLE, NetflixStatus(StatusCode.USER_AGENT_UNAVAILABLE))
        } else {
            decideAccess(userAgent, profileProvider)
        }
        last = state
        return state
    }

    override fun handleRequest(request: SessionContinuation): Any? = check()
}

/** Checks access from the user agent's local state alone (offline, or the platform unavailable). */
class LocalAccessChecker(
    context: Context, appContext: GameAppContext, platform: NetflixPlatform,
    userAgent: UserAgent, profileProvider: ProfileGateStore, sink: ConfigStore,
) : PlatformComponent(context, appContext, platform, userAgent, profileProvider, sink) {
    override fun check(): PlayerAccessState = decideAccess(userAgent, profileProvider)

    override fun handleRequest(request: SessionContinuation): Any? = check()
}
