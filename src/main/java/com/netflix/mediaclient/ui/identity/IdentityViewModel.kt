package com.netflix.mediaclient.ui.identity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.agent.SdkAgent
import app.identity.HandleAvailabilityChecker
import app.identity.StatusResult
import app.profile.HandleSaveStatus
import app.profile.ProfileErrorKind
import app.profile.SuggestedHandleManager
import com.netflix.cl.Logger
import com.netflix.cl.model.event.session.ValidateInputRejected
import com.netflix.cl.model.event.session.action.ValidateInput
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.SetHandleAction
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.servicemgr.interface_.user.HandleConfiguration
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The handle screen's state (IdentityFragment): the current profile and its handle rules
 * (length and pattern, from the profile's handle configuration), the backend's availability
 * answers and the set-handle result as [Event]s, and the suggested handle (the platform's
 * suggested-handle manager: a prefetched one first) with its button state and tooltip. The
 * availability check and the setting of a handle run through the identity code (HandleAvailabilityChecker,
 * SetHandleAction); each typed handle's check is one ValidateInput client-logging session.
 */
class IdentityViewModel(
    private val userAgent: UserAgent,
    private val handles: AutoHandleAgent?,
) : ViewModel() {

    /** Why a typed handle is not accepted (or HIDE_ERROR: nothing to show). */
    enum class HandleCheckError { INVALID_CHAR, MAX_COUNT_EXCEEDED, TOO_SHORT_COUNT, NOT_AVAILABLE, HIDE_ERROR }

    /** The suggest-handle button's state. */
    enum class SuggestHandleState { SUGGEST_HANDLE_ACTIVE, SUGGEST_HANDLE_DEACTIVATING, SUGGEST_HANDLE_INACTIVE, SUGGEST_HANDLE_HIDDEN }

    /** What the backend answered for the screen. */
    sealed class Event {
        class HandleAvailabilityResult(val status: CheckHandleAvailabilityRequest.Result?) : Event()
        class SetHandleResult(val status: SetHandleRequest.Result?) : Event()
    }

    private val rules: HandleConfiguration
        get() = userAgent.getCurrentProfile()?.handleConfiguration ?: DEFAULT_RULES

    val minLength: Int get() = rules.minLength
    val maxLength: Int get() = rules.maxLength
    val regex: Regex get() = Regex(rules.pattern)

    private val events = MutableLiveData<Event>()
    val uiEvents: LiveData<Event> get() = events

    private val currentProfile = MutableLiveData<UserProfile?>()
    val profile: LiveData<UserProfile?> get() = currentProfile

    private val suggestion = MutableLiveData<String>()
    val suggestedHandle: LiveData<String> get() = suggestion

    private val tooltip = MutableLiveData<Boolean>()
    val showSuggestHandleTooltip: LiveData<Boolean> get() = tooltip

    private val suggestState = MutableLiveData(if (handles == null) SuggestHandleState.SUGGEST_HANDLE_HIDDEN else SuggestHandleState.SUGGEST_HANDLE_INACTIVE)
    val suggestHandleState: LiveData<SuggestHandleState> get() = suggestState

    /** The text the field held when the screen's state was saved. */
    var restoredText: String? = null
        private set

    private var availabilityJob: Job? = null
    private var suggestJob: Job? = null
    private var validateSession: ValidateInput? = null

    /** Publishes the current profile (the screen fills its fields from it). */
    fun fetchProfilesList() {
        currentProfile.value = userAgent.getCurrentProfile()
    }

    /** Asks the backend whether [handle] is available; the answer comes as [Event.HandleAvailabilityResult]. */
    fun checkHandleAvailability(handle: String) {
        startValidateInputCLSession()
        availabilityJob = viewModelScope.launch {
            val result = HandleAvailabilityChecker(userAgent, handle).checkAvailability()
            endValidateInputCLSession(result)
            events.value = Event.HandleAvailabilityResult(result)
        }
    }

    fun cancelHandleAvailabilityCheck() {
        availabilityJob?.cancel()
        availabilityJob = null
    }

    /** Sets [handle] for the current profile; the result comes as [Event.SetHandleResult]. */
    fun setHandle(handle: String, @Suppress("UNUSED_PARAMETER") isNewHandle: Boolean) {
        viewModelScope.launch {
            val result = SetHandleAction(userAgent as UserAgentImpl, handle).perform()
            handles?.onSetHandleResult(result)
            if (result.status == HandleSaveStatus.SUCCESS) {
                currentProfile.value = userAgent.getCurrentProfile()
            }
            events.value = Event.SetHandleResult(result)
        }
    }

    /**
     * Fills the field with a suggested handle (a prefetched one that keeps the handle rules first,
     * else one fetched now; the suggest button always fetches one). The
     * first suggestion a profile gets without asking ([userInitiated] false) shows the tooltip on
     * the suggest button once.
     */
    fun suggestHandle(userInitiated: Boolean, @Suppress("UNUSED_PARAMETER") isNewHandle: Boolean) {
        val agent = handles ?: return
        suggestState.value = SuggestHandleState.SUGGEST_HANDLE_DEACTIVATING
        suggestJob = viewModelScope.launch {
            var result = (if (userInitiated) agent.fetchSuggestedHandle() else agent.usePrefetchedSuggestedHandle()) as StatusResult?
            if (!userInitiated && !fitsRules(result?.handle)) {
                // a prefetched value that breaks the handle rules is not offered: ask for a fresh one
                result = agent.fetchSuggestedHandle() as StatusResult?
            }
            val handle = result?.handle
            if (result?.status == ProfileErrorKind.SUCCESS && handle != null) {
                suggestion.value = handle
            }
            suggestState.value = SuggestHandleState.SUGGEST_HANDLE_ACTIVE
            if (!userInitiated && !tooltipShown()) {
                tooltip.value = true
                agent.suggestHandleTooltipShown()
            }
        }
    }

    /** Whether [handle] keeps the profile's handle rules (length and pattern). */
    fun fitsRules(handle: String?): Boolean = handle != null && handle.length in minLength..maxLength && handle.matches(regex)

    private fun tooltipShown(): Boolean {
        val guid = userAgent.getCurrentProfileGuid() ?: return true
        return (handles as? SuggestedHandleManager)?.profileFlags?.any { it.profileGuid == guid && it.autoHandleToolTipShown } == true
    }

    /** The suggest button becomes usable (the profile already has a handle: nothing is suggested unasked). */
    fun enableSuggestHandle() {
        if (handles != null) suggestState.value = SuggestHandleState.SUGGEST_HANDLE_ACTIVE
    }

    fun cancelSuggestHandleJob() {
        suggestJob?.cancel()
        suggestJob = null
        if (suggestState.value == SuggestHandleState.SUGGEST_HANDLE_DEACTIVATING) suggestState.value = SuggestHandleState.SUGGEST_HANDLE_ACTIVE
    }

    /** Starts the ValidateInput client-logging session of one typed handle. */
    fun startValidateInputCLSession() {
        val session = ValidateInput(null)
        validateSession = session
        Logger.INSTANCE.startSession(session)
    }

    /** Ends the ValidateInput session: accepted when the handle is available, else rejected with the alert's code. */
    fun endValidateInputCLSession(result: CheckHandleAvailabilityRequest.Result?) {
        val session = validateSession ?: return
        validateSession = null
        if (result?.status == HandleSaveStatus.SUCCESS) {
            Logger.INSTANCE.endSession(session.sessionId)
        } else {
            Logger.INSTANCE.endSession(ValidateInputRejected(session, result?.alertFields?.code ?: result?.status?.name))
        }
    }

    /** Alert fields carrying only [code], for the client-logging of a handle the screen itself refused. */
    fun createAlertFieldsWithErrorCodeForCL(code: String): AlertFields = AlertFields(mapOf("code" to code))

    fun updateEditTextFieldForStateRestore(text: String) {
        restoredText = text
    }

    companion object {
        /** The rules when the profile names none: 3 to 16 letters, digits or underscores. */
        val DEFAULT_RULES = HandleConfiguration(3, 16, "[A-Za-z0-9_]+")
    }
}

/** Makes the handle screen's [IdentityViewModel] for the platform's user agent and suggested-handle manager. */
class IdentityViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val services = NetflixPlatformProvider.getNetflixPlatform()!!.services
        val userAgent = services.getAgent(UserAgent::class.java) as UserAgent
        val sdkAgent = services.getAgent(SdkAgent::class.java) as SdkAgent?
        return IdentityViewModel(userAgent, sdkAgent?.autoHandleAgent) as T
    }
}
