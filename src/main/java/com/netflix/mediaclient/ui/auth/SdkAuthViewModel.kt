package com.netflix.mediaclient.ui.auth

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.agent.AccountListener
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentCallback
import app.status2.StatusConstants
import kotlinx.coroutines.launch
import sso.SsoResultType

/**
 * The sign-in screen's steps. [checkAuthStatus] waits for the platform's user agent: a signed-in
 * player with a profile ready ends the screen, one without goes to the profile gate; nobody signed
 * in tries the SSO sign-in with the token other games left in the shared store (success ends the
 * screen or goes to the gate) and else shows the welcome step. The welcome step leads to the login
 * dialog ([onWelcomeAccepted]) or the privacy page ([onPrivacyRequested]); [login] signs in with
 * what the dialog was given and shows the user agent's refusal or error on the login step.
 */
class SdkAuthViewModel(private val userAgentSource: (AccountListener) -> Unit) : ViewModel() {

    enum class AuthFlow { WELCOME, LOGIN, PROFILES_GATE, PRIVACY, NONE }

    sealed class Event {
        data class NavigateTo(val destination: AuthFlow) : Event()
        data class ShowError(val destination: AuthFlow, val status: Status) : Event()
        object FinishWithSuccess : Event()
    }

    private val events = MutableLiveData<Event>()
    val navigateTo: LiveData<Event> get() = events

    private val main = Handler(Looper.getMainLooper())
    private var userAgent: UserAgent? = null

    private fun emit(event: Event) {
        if (Looper.myLooper() == Looper.getMainLooper()) events.value = event else main.post { events.value = event }
    }

    fun checkAuthStatus() {
        userAgentSource(object : AccountListener {
            override fun onUserAgentAvailable(agent: UserAgent) {
                userAgent = agent
                if (agent.isUserLoggedIn()) {
                    signedIn(agent)
                } else {
                    viewModelScope.launch { trySso(agent) }
                }
            }

            override fun onFailure(status: Status) {
                emit(Event.ShowError(AuthFlow.NONE, status))
            }
        })
    }

    private suspend fun trySso(agent: UserAgent) {
        val result = agent.startSsoFlow()
        if (result.type == SsoResultType.SUCCESS) signedIn(agent) else emit(Event.NavigateTo(AuthFlow.WELCOME))
    }

    private fun signedIn(agent: UserAgent) {
        emit(if (agent.isProfileReadyToUse()) Event.FinishWithSuccess else Event.NavigateTo(AuthFlow.PROFILES_GATE))
    }

    fun onWelcomeAccepted() = emit(Event.NavigateTo(AuthFlow.LOGIN))

    fun onPrivacyRequested() = emit(Event.NavigateTo(AuthFlow.PRIVACY))

    fun login(email: String, password: String) {
        val agent = userAgent ?: return emit(Event.ShowError(AuthFlow.LOGIN, StatusConstants.NOT_READY))
        agent.loginUser(LoginParams(email, password, null, null, true, 0L, null, null, 0), object : UserAgentCallback {
            override fun onLoginComplete(status: Status, userId: String?, name: String?) {
                if (status.isSucceeded()) signedIn(agent) else emit(Event.ShowError(AuthFlow.LOGIN, status))
            }
        })
    }
}

/** Makes the sign-in screen's [SdkAuthViewModel] on the running platform's user agent. */
class SdkAuthViewModelFactory(private val activity: SdkAuthActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SdkAuthViewModel { listener ->
        val platform = NetflixPlatformProvider.getNetflixPlatform()
        if (platform == null) {
            listener.onFailure(StatusConstants.NOT_READY)
        } else {
            platform.registerListener(listener)
        }
    } as T
}
