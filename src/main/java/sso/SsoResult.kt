package sso

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.api.ProfileGateReason

/** How an SSO sign-in attempt ended. */
enum class SsoResultType {
    SUCCESS, FAILURE, NOT_AVAILABLE
}

/**
 * The outcome of the SSO sign-in ([com.netflix.mediaclient.service.user.UserAgentImpl.startSsoFlow]): its
 * type, the status, a reason text (the status code's name when SSO was not available) and, on
 * success, why the profile gate is shown next.
 */
data class SsoResult(
    val type: SsoResultType,
    val status: Status,
    val reason: String? = null,
    val profileGateReason: ProfileGateReason? = null,
)
