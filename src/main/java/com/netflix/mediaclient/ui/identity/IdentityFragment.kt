/*
 * Runs a screen where the user creates a handle for a profile or edits an existing one.
 * onCreateView builds the view binding by hand, gets an activity-scoped IdentityViewModel, and
 * observes the profile, suggested handle, tooltip flag, suggest-button state and UI events. Each
 * edit of the input goes through onHandleTextChanged. It checks length and pattern locally and
 * otherwise asks the view model to check availability. The result comes back as an event that sets
 * the helper text, the border and whether the submit button is enabled. Pressing the button sends
 * the handle to the view model. The set-handle result then either finishes the activity with
 * RESULT_OK or shows a dialog and logs an ErrorOccurred event.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.unit.dp
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.q_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras

import requeststatus.RequestStatus
import app.status2.StatusConstants
import viewlookup.ViewFinder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.identity.interstitial.InterstitialDialogFragment
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextButton
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltip
import com.netflix.mediaclient.ui.widget.tooltip.showTooltip
import com.netflix.mediaclient.util.StringUtils
import com.netflix.mediaclient.util.isUsable
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.IdentityFragmentBinding
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.network.CheckHandleAvailabilityRequest
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Handle creation screen
 *
 */
class IdentityFragment : NetflixFragment() {

    /**
     * Assigned in onCreateView and rooted at the layout's NestedScrollView; every UI method reads
     * it, so none may run before the view is created.
     */
    internal lateinit var binding: IdentityFragmentBinding
    /**
     * Obtained with the host activity as owner, so it outlives this fragment's view and holds the
     * handle limits (minLength, maxLength, regex) used for local validation.
     */
    internal lateinit var viewModel: IdentityViewModel
    internal lateinit var overlayManager: ComposeViewOverlayManager
    /**
     * Coroutine that shows the loading spinner after the debounce delay; it is cancelled on the
     * next text change and when an availability result arrives, so a response within the delay
     * never shows the spinner.
     */
    internal var handleCheckJob: Job? = null
    /**
     * Set in onCreateView from whether saved state exists; populateProfileFields only writes the
     * stored handle into the input, and starts a suggestion or enables suggesting, while this is
     * true.
     */
    internal var isFirstPopulate = true
    /**
     * True when the delivered profile had no handle; passed to suggestHandle and setHandle and
     * used to pick the AppView logged by the learn-more button.
     */
    internal var isNewHandle = false
    /**
     * Last profile received; onHandleTextChanged compares typed text with its fullHandle, and the
     * description text uses its profileName.
     */
    internal var userProfile: UserProfile? = null
    /**
     * Delay before the loading view appears during an availability check; the check request itself
     * is sent at once.
     */
    private val debounceDuration: Duration = 1.toDuration(DurationUnit.SECONDS)
    /**
     * onNetworkChange reruns validation only while this is true; onHandleTextChanged clears it at
     * the end of every run.
     */
    internal var needsValidationRetry = false

    companion object {
        const val TAG = ""

        /**
         * Key table shared by all decodeString calls, built on the first call and reused
         * afterwards.
         */
        @JvmField
        var decodeTable: CharArray? = null

        fun newInstance(): IdentityFragment = IdentityFragment()

        /** Decodes an encoded string literal against a lazily built key table. */
        @JvmStatic
        fun decodeString(encoded: String): String {
            // Builds 32767 key characters, each derived from the previous key and its index, so an
            // encoded string longer than 32767 characters makes table[index] throw.
            if (decodeTable == null) {
                val table = CharArray(32767)
                decodeTable = table
                var key = 3
                for (index in 0 until 32767) {
                    key = q_2.e(key, key xor index, 12, 63)
                    table[index] = key.toChar()
                }
            }
            val table = decodeTable!!
            val decoded = CharArray(encoded.length)
            val chars = encoded.toCharArray()
            // Each output character is the input character XOR the key at the same position, so
            // the output length equals the input length and encoding is the same operation as
            // decoding.
            for (index in encoded.indices) {
                decoded[index] = (chars[index].code xor table[index].code).toChar()
            }
            return String(decoded)
        }
    }

    /**
     * Shows a handle error. Text from the result's alert message takes priority over the locally
     * chosen message, and the error kind decides both the fallback text and whether the submit
     * button stays enabled.
     */
    internal fun showHandleCheckResult(
        result: CheckHandleAvailabilityRequest.Result?,
        handleCheckError: IdentityViewModel.HandleCheckError
    ) {
        // Example: TOO_SHORT_COUNT with no server message gives handle_error_dialog_message_short
        // filled with viewModel.minLength; NOT_AVAILABLE and any other kind fall to
        // handle_error_not_available.
        val errorText = result?.alertFields?.message?.text?.value ?: when (handleCheckError) {
            IdentityViewModel.HandleCheckError.INVALID_CHAR ->
                getString(R.string.handle_error_invalid_character)

            IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED ->
                getString(
                    R.string.handle_error_dialog_message_long,
                    viewModel.maxLength
                )

            IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT ->
                getString(
                    R.string.handle_error_dialog_message_short,
                    viewModel.minLength
                )

            IdentityViewModel.HandleCheckError.HIDE_ERROR -> ""
            else -> getString(R.string.handle_error_not_available)
        }
        // Always written to the error slot of the input layout, even for HIDE_ERROR, where the
        // text is empty unless the server sent a message.
        setHelperOrErrorText(errorText, true)

        // Only real errors get the error border and color and disable submitting; HIDE_ERROR, used
        // for network and server failures, leaves the border unchanged and enables the button so
        // the user can still submit.
        if (handleCheckError != IdentityViewModel.HandleCheckError.HIDE_ERROR) {
            binding.handleEntryContainer.setBackgroundResource(
                R.drawable.handle_input_error_background
            )
            binding.handleHelperText.setTextColor(
                resources.getColor(R.color.handle_input_text_border_error, null)
            )
            binding.handleCreationButton.isEnabled = false
        } else {
            binding.handleCreationButton.isEnabled = true
        }
        // loadingView is optional in the layout, hence the safe call.
        binding.loadingView?.visibility = View.GONE
    }

    /**
     * Maps an availability response to UI state; a null response changes nothing, including the
     * visible loading view.
     */
    private fun updateHandleAvailability(status: CheckHandleAvailabilityRequest.Result?) {
        status?.let { result ->
            when (result.status) {
                RequestStatus.OK -> {
                    showHandleAvailable()
                }

                // Transient failures map to HIDE_ERROR, so they do not block the user from
                // submitting.
                RequestStatus.NO_NETWORK, RequestStatus.SERVER_ERROR,
                RequestStatus.UNKNOWN_ERROR -> {
                    showHandleCheckResult(
                        result, IdentityViewModel.HandleCheckError.HIDE_ERROR
                    )
                }

                RequestStatus.INVALID_HANDLE -> {
                    showHandleCheckResult(
                        result, IdentityViewModel.HandleCheckError.INVALID_CHAR
                    )
                }

                else -> {
                    // Every other status, including ones not named here, is shown as "not
                    // available".
                    showHandleCheckResult(
                        result, IdentityViewModel.HandleCheckError.NOT_AVAILABLE
                    )
                }
            }
        }
    }

    /**
     * Runs on each profile emission. It records the profile, fills the input on a fresh screen,
     * sets the title and button text by whether a handle exists, and wires the text, focus and
     * learn-more listeners.
     */
    private fun populateProfileFields(user: UserProfile?) {
        this.userProfile = user
        user?.apply {
            if (isFirstPopulate) {
                // On the first call the watcher is registered only afterwards, so writing the
                // stored handle here does not run onHandleTextChanged.
                binding.handleInputField.setText(fullHandle)
                val isEditTextEmpty = fullHandle.isNullOrEmpty()
                updateFieldPadding(isEditTextEmpty, false)
                if (fullHandle.isNullOrEmpty()) {
                    isNewHandle = true
                    // With no existing handle, a suggestion is requested at once with false as the
                    // first argument; the suggest button passes true.
                    viewModel.suggestHandle(false, isNewHandle)
                } else {
                    isNewHandle = false
                    viewModel.enableSuggestHandle()
                }
            }
            // Label is "create" when the profile has no handle and "save" when it has one.
            binding.handleCreationButton.apply {
                text = getText(
                    if (fullHandle.isNullOrEmpty()) R.string.handle_creation_button_text
                    else R.string.manage_handle_save_button
                )
            }
            val titleText = getText(
                if (fullHandle.isNullOrEmpty()) R.string.create_game_handle_title
                else R.string.manage_game_handle_title
            )
            binding.handleTitle.contentDescription = titleText
            binding.handleTitle.text = titleText
        }

        // Reads the field just set, so a null profile gets the creation description and an empty
        // profile name.
        @StringRes
        val resID =
            if (userProfile?.fullHandle.isNullOrEmpty()) R.string.handle_creation_description_text
            else R.string.handle_management_description_text
        // Legacy HTML parsing lets the string resource carry markup, with the profile name
        // formatted in.
        var htmlTxt: Spanned = Html.fromHtml(
            getString(resID, userProfile?.profileName ?: ""),
            Html.FROM_HTML_MODE_LEGACY
        )
        binding.handleDesc.text = htmlTxt
        binding.handleInputField.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                    onHandleTextChanged(charSequence.toString())
                }

                override fun afterTextChanged(editable: Editable?) {}
            }
        )
        setupFocusListener()
        setLearnMoreListener(userProfile?.avatarUrl, userProfile?.profileName)
    }

    /**
     * Click logs a Selected event whose view reflects isNewHandle at click time, then shows the
     * interstitial with the given avatar and name; with no attached activity only the event is
     * logged.
     */
    internal fun setLearnMoreListener(avatarUrl: String?, profileName: String?) {
        binding.learnMoreButton.setOnClickListener {
            Logger.INSTANCE.logEvent(
                Selected(
                    AppView.learnMoreButton,
                    if (isNewHandle) AppView.createPublicHandle else AppView.editPublicHandle,
                    CommandValue.LearnMoreCommand,
                    null
                )
            )
            activity?.let { activity ->
                val interstitialFragment =
                    InterstitialDialogFragment.newInstance(avatarUrl, profileName)
                interstitialFragment.show(activity.supportFragmentManager, decodeString(""))
            }
        }
    }

    /**
     * Focus changes recompute the padding from the current emptiness and the new focus state.
     */
    internal fun setupFocusListener() {
        binding.handleInputField.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                updateFieldPadding(
                    binding.handleInputField.text?.isEmpty() == true,
                    hasFocus
                )
            }
    }

    /**
     * Success styling: the helper slot (not the error slot) gets the text, the border turns to the
     * available drawable, and submitting is enabled.
     */
    internal fun showHandleAvailable() {
        val message = getString(R.string.handle_available_text)
        setHelperOrErrorText(message, false)
        binding.handleEntryContainer.setBackgroundResource(
            R.drawable.handle_input_available_background
        )
        binding.handleHelperText.setTextColor(
            resources.getColor(R.color.handle_input_text_border_available, null)
        )
        binding.loadingView?.visibility = View.GONE
        binding.handleCreationButton.isEnabled = true
    }

    /**
     * Neutral state with no message and submit disabled, so nothing can be sent until a check
     * succeeds or the stored handle is retyped.
     */
    internal fun resetHandleInputState() {
        setHelperOrErrorText("", false)
        binding.handleHelperText.setTextColor(
            resources.getColor(R.color.primary_text_color, null)
        )
        binding.handleEntryContainer.setBackgroundResource(
            R.drawable.handle_input_text_background
        )
        binding.loadingView?.visibility = View.GONE
        binding.handleCreationButton.isEnabled = false
    }

    /**
     * Hard cast, so the host must be a NetflixActivity; a null title falls back to the generic
     * handle error title.
     */
    internal fun showServiceErrorDialog(title: String?, errorMessage: String) {
        (activity as NetflixActivity).displayServiceAgentDialog(
            title ?: getString(R.string.handle_error_dialog_title),
            errorMessage,
            {},
            true
        )
    }

    /**
     * Safe cast, so nothing is shown when the host is not a NetflixActivity. Server-supplied
     * title, button label and message override the local defaults.
     */
    internal fun showAlertDialog(alertFields: AlertFields?) {
        (activity as? NetflixActivity)?.let { activity ->
            val title = alertFields?.title?.text?.value ?: getString(
                R.string.handle_error_dialog_title
            )
            val okLabel = alertFields?.action?.label?.text?.value ?: getString(
                R.string.label_ok
            )
            var errorMsg =
                alertFields?.message?.text?.value
                    ?: getString(R.string.handle_error_dialog_message_generic)
            // The alert code is parsed with toInt, which throws for a non-numeric code; only -200,
            // -201 and -202 map to a status code.
            val statusCode = when (alertFields?.code?.toInt()) {
                -200 -> StatusCode.HANDLE_ERROR_200
                -201 -> StatusCode.HANDLE_ERROR_201
                -202 -> StatusCode.HANDLE_ERROR_202
                else -> null
            }

            // Example: code "-201" appends the separator and error_code formatted with
            // HANDLE_ERROR_201; other codes leave the message as is.
            statusCode?.let {
                errorMsg = "$errorMsg${StringUtils.separator}" +
                    getString(R.string.error_code, statusCode.toString())
            }
            activity.displayServiceAgentDialog(title, errorMsg, okLabel, {}, true)
        }
    }

    /**
     * The standalone helper TextView always gets the text, while exactly one of the input layout's
     * helper or error slots is set and the other cleared, so both never show at once.
     */
    internal fun setHelperOrErrorText(text: String, displayAsError: Boolean) {
        binding.handleHelperText.text = text
        if (displayAsError) {
            binding.handleTextInputLayout.apply {
                helperText = null
                error = text
            }
        } else {
            binding.handleTextInputLayout.apply {
                helperText = text
                error = null
            }
        }
    }

    /**
     * Validates each edit. It updates the counter and cancels pending suggestion and availability
     * work, then takes the first matching case: empty, too short, too long, pattern mismatch,
     * equal to the stored handle, or a network check.
     */
    internal fun onHandleTextChanged(text: String) {
        binding.handleTextCounter.text = getString(R.string.handle_character_counter, text.length.toString())
        viewModel.cancelSuggestHandleJob()
        viewModel.cancelHandleAvailabilityCheck()
        when {
            text.isEmpty() -> {
                viewModel.cancelHandleAvailabilityCheck()
                resetHandleInputState()
            }

            // Excludes minLength itself; with minLength 3, lengths 1 and 2 land here, and length 0
            // was already handled by the empty case.
            text.length in 1 until viewModel.minLength -> {
                viewModel.startValidateInputCLSession()
                // The local failure is wrapped as an INVALID_HANDLE result with code -200 so the
                // validation session opened above can be closed with it.
                val fields = viewModel.createAlertFieldsWithErrorCodeForCL((-200).toString())
                val result = CheckHandleAvailabilityRequest.Result(
                    RequestStatus.INVALID_HANDLE,
                    fields
                )
                showHandleCheckResult(result, IdentityViewModel.HandleCheckError.TOO_SHORT_COUNT)
                viewModel.endValidateInputCLSession(result)
            }

            // With maxLength 16, lengths 17 and up land here.
            text.length in viewModel.maxLength + 1..Int.MAX_VALUE -> {
                val fields = viewModel.createAlertFieldsWithErrorCodeForCL((-200).toString())
                val result = CheckHandleAvailabilityRequest.Result(
                    RequestStatus.INVALID_HANDLE,
                    fields
                )
                viewModel.startValidateInputCLSession()
                showHandleCheckResult(result, IdentityViewModel.HandleCheckError.MAX_COUNT_EXCEEDED)
                viewModel.endValidateInputCLSession(result)
            }

            // matches requires the whole text to fit the pattern, not just a part of it.
            !text.matches(viewModel.regex) -> {
                val fields = viewModel.createAlertFieldsWithErrorCodeForCL((-200).toString())
                val result = CheckHandleAvailabilityRequest.Result(
                    RequestStatus.INVALID_HANDLE,
                    fields
                )
                viewModel.startValidateInputCLSession()
                showHandleCheckResult(result, IdentityViewModel.HandleCheckError.INVALID_CHAR)
                viewModel.endValidateInputCLSession(result)
            }

            // Retyping the current handle, even in different case, counts as available without any
            // request.
            userProfile?.fullHandle?.let { it.equals(text, ignoreCase = true) } == true -> {
                showHandleAvailable()
            }

            else -> {
                // Cancels the previous spinner job and resets the state, which disables submitting
                // until the new result arrives.
                handleCheckJob?.cancel()
                resetHandleInputState()
                // Tied to the view lifecycle, so the delayed spinner is dropped if the view is
                // destroyed first.
                handleCheckJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(debounceDuration)
                    binding.loadingView?.visibility = View.VISIBLE
                }
                viewModel.checkHandleAvailability(text)
            }
        }
        needsValidationRetry = false
    }

    /**
     * Applies the set-handle response. It always restores the button and hides the indicator
     * first, so a null result only undoes the loading state.
     */
    internal fun handleSetHandleResult(setHandleResult: SetHandleRequest.Result?) {
        binding.handleCreationButton.isEnabled = true
        binding.loadingIndicator.visibility = View.GONE
        // Undoes the zero scale set on click, which hid the label while the indicator showed.
        binding.handleCreationButton.textScaleX = 1f
        setHandleResult?.let { result ->
            when (result.status) {
                // Success returns RESULT_OK with an empty intent to the host activity and closes
                // it.
                RequestStatus.OK -> {
                    val intent = Intent()
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }

                RequestStatus.NO_NETWORK -> {
                    showServiceErrorDialog(
                        getString(R.string.error_no_network_title),
                        getString(R.string.error_no_network_message)
                    )

                    // No-network failures log the noNetwork status code value and name as an
                    // identity network error tied to the gameplay session.
                    val status = StatusConstants.noNetwork
                    Logger.INSTANCE.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.network,
                            ErrorDetails(
                                status.statusCode.value.toString(),
                                status.statusCode.name,
                                true,
                                decodeString(""),
                                null
                            ),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }

                RequestStatus.SERVER_ERROR, RequestStatus.UNKNOWN_ERROR -> {
                    showServiceErrorDialog(
                        getString(R.string.error_login_failure_unknown_title),
                        getString(R.string.error_login_failure_unknown_message)
                    )

                    // Server and unknown failures share one dialog and log the unknownFailure
                    // status.
                    val status = StatusConstants.unknownFailure
                    Logger.INSTANCE.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.network,
                            ErrorDetails(
                                status.statusCode.value.toString(),
                                status.statusCode.name,
                                true,
                                decodeString(""),
                                null
                            ),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }

                else -> {
                    // Other statuses show the server's alert dialog instead of a fixed one.
                    showAlertDialog(result.alertFields)
                    val message = decodeString("")
                    // Example: a result without alertFields logs "-1" as both the code and the
                    // name.
                    val code = result.alertFields?.code ?: (-1).toString()
                    Logger.INSTANCE.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.network,
                            ErrorDetails(
                                code,
                                code,
                                true,
                                message,
                                null
                            ),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }
            }
        }
    }

    /**
     * Shows the tooltip at once when the anchor is laid out; otherwise it waits for a layout pass
     * where the anchor has nonzero size, shows it, and removes the listener so it fires only once.
     */
    private fun showSuggestHandleTooltip() {
        (binding.suggestHandleButton as? View)?.let { anchor ->
            if (anchor.isLaidOut) {
                showSuggestTooltip(anchor)
            } else {
                anchor.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (anchor.height > 0 && anchor.width > 0) {
                                showSuggestTooltip(anchor)
                                anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Anchors a top-positioned tooltip 4dp from the view through the activity's overlay manager.
     */
    internal fun showSuggestTooltip(view: View) {
        overlayManager.showTooltip(
            anchor = view,
            style = HawkinsTooltip.Style(
                theme = Theme.Default,
                spacing = 4.dp,
                extraStartMargin = 0.dp,
                extraEndMargin = 0.dp,
                position = HawkinsTooltip.Position.Top,
                extraTopMargin = 0.dp,
                extraBottomMargin = 0.dp
            ),
            onDismiss = {},
            content = {}
        )
    }

    /**
     * Empty and unfocused gives 2dp top and 8dp bottom padding; any other state gives 8dp top and
     * 2dp bottom. Both sides stay 16dp, converted with the system display metrics rather than the
     * activity's.
     */
    internal fun updateFieldPadding(isEmpty: Boolean, isFocused: Boolean) {
        binding.handleTextInputLayout.apply {
            if (isEmpty && !isFocused) {
                setPadding(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f,
                        Resources.getSystem().getDisplayMetrics()
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2f,
                        Resources.getSystem().getDisplayMetrics()
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f,
                        Resources.getSystem().getDisplayMetrics()
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f,
                        Resources.getSystem().getDisplayMetrics()
                    ).toInt(),
                )
            } else {
                setPadding(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f,
                        Resources.getSystem().getDisplayMetrics()
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8f,
                        Resources.getSystem().getDisplayMetrics()
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 16f,
                        Resources.getSystem().getDisplayMetrics()
                    ).toInt(),
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2f,
                        Resources.getSystem().getDisplayMetrics()
                    ).toInt(),
                )
            }
        }
    }

    /**
     * Inflates the layout and builds the binding. It then gets the view model, registers every
     * observer against the view lifecycle, and wires the toolbar, submit button, counter limit and
     * suggest button.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.identity_fragment, container, false)
        // Looks up the layout's views; a missing required view fails with its resource name.
        var missingId = R.id.handle_creation_button
        // missingId is set before each required lookup, so when a lookup returns null the run
        // yields null and missingId names the view that failed.
        binding = run lookup@{
            val handleCreationButton =
                ViewFinder.find(missingId, root) as NetflixTextButton? ?: return@lookup null
            // Optional: looked up but neither required nor stored.
            ViewFinder.find(R.id.handle_creation_button_container, root) as FrameLayout?
            missingId = R.id.handle_desc
            val handleDesc = ViewFinder.find(missingId, root) as NetflixTextView? ?: return@lookup null
            missingId = R.id.handle_entry_container
            val handleEntryContainer =
                ViewFinder.find(missingId, root) as LinearLayout? ?: return@lookup null
            missingId = R.id.handle_helper_text
            val handleHelperText =
                ViewFinder.find(missingId, root) as NetflixTextView? ?: return@lookup null
            missingId = R.id.handle_helper_text_container
            // Required even though the result is not kept, so the layout must contain this view.
            ViewFinder.find(missingId, root) as LinearLayout? ?: return@lookup null
            missingId = R.id.handle_image
            ViewFinder.find(missingId, root) as NetflixImageView? ?: return@lookup null
            missingId = R.id.handle_input_field
            val handleInputField =
                ViewFinder.find(missingId, root) as TextInputEditText? ?: return@lookup null
            missingId = R.id.handle_text_counter
            val handleTextCounter =
                ViewFinder.find(missingId, root) as NetflixTextView? ?: return@lookup null
            missingId = R.id.handle_text_input_layout
            val handleTextInputLayout =
                ViewFinder.find(missingId, root) as TextInputLayout? ?: return@lookup null
            missingId = R.id.handle_title
            val handleTitle = ViewFinder.find(missingId, root) as NetflixTextView? ?: return@lookup null
            missingId = R.id.handle_toolbar
            val handleToolbar = ViewFinder.find(missingId, root) as Toolbar? ?: return@lookup null
            missingId = R.id.learn_more_button
            val learnMoreButton =
                ViewFinder.find(missingId, root) as NetflixTextButton? ?: return@lookup null
            missingId = R.id.loading_indicator
            val loadingIndicator =
                ViewFinder.find(missingId, root) as ProgressBar? ?: return@lookup null
            // Optional view; a layout without it gives a null loadingView, which callers handle
            // with safe calls.
            val loadingView = ViewFinder.find(R.id.loading_view, root) as ProgressBar?
            val scrollView = root as NestedScrollView
            missingId = R.id.suggest_handle_button
            val suggestHandleButton =
                ViewFinder.find(missingId, root) as AppCompatImageButton? ?: return@lookup null
            IdentityFragmentBinding(
                scrollView,
                handleCreationButton,
                handleDesc,
                handleEntryContainer,
                handleHelperText,
                handleInputField,
                handleTextCounter,
                handleTextInputLayout,
                handleTitle,
                handleToolbar,
                learnMoreButton,
                loadingIndicator,
                loadingView,
                suggestHandleButton
            )
        } ?: run {
            // Fails fast with the resource name of the first missing required view.
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException(decodeString("").plus(resourceName))
        }
        // Throws if the fragment is not attached to an activity.
        val hostActivity = requireActivity()
        viewModel = ViewModelProvider(hostActivity, IdentityViewModelFactory())
            .get(IdentityViewModel::class.java)

        // Initialize the OverlayManager
        overlayManager = ComposeViewOverlayManager(hostActivity)

        // A fresh creation populates the input from the profile, while a restored instance keeps
        // its restored text.
        isFirstPopulate = (savedInstanceState == null)
        // Each availability result first cancels the spinner job so the loading view cannot appear
        // after the answer.
        viewModel.uiEvents.observe(viewLifecycleOwner) { event ->
            when (event) {
                is IdentityViewModel.Event.HandleAvailabilityResult -> {
                    handleCheckJob?.cancel()
                    updateHandleAvailability(event.status)
                }

                is IdentityViewModel.Event.SetHandleResult -> {
                    handleSetHandleResult(event.status)
                }
            }
        }
        viewModel.profile.observe(viewLifecycleOwner) { user ->
            populateProfileFields(user)
        }
        // Requested after the profile observer is registered, so the profile reaches
        // populateProfileFields.
        viewModel.fetchProfilesList()

        // Observer for suggested handle
        viewModel.suggestedHandle.observe(viewLifecycleOwner) { suggestedHandle ->
            if (suggestedHandle.isNotEmpty()) {
                binding.handleInputField.setText(suggestedHandle)
                val isEditTextEmpty = suggestedHandle.isEmpty()
                updateFieldPadding(isEditTextEmpty, binding.handleInputField.hasFocus())
            }
        }

        viewModel.showSuggestHandleTooltip.observe(viewLifecycleOwner) { shouldShowTooltip ->
            if (shouldShowTooltip == true) {
                // Tooltip failures are logged as an internal identity error instead of propagating
                // out of the observer.
                try {
                    showSuggestHandleTooltip()
                } catch (e: Exception) {
                    val status = StatusConstants.internalError
                    Logger.INSTANCE.logEvent(
                        ErrorOccurred(
                            null,
                            ErrorType.identity,
                            ErrorDetails(
                                status.statusCode.value.toString(),
                                status.statusCode.name,
                                false,
                                decodeString("") + e.message,
                                null
                            ),
                            NetflixPlatformProvider.gamePlaySessionId
                        )
                    )
                }
            }
        }

        binding.handleToolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // setup the button
        binding.handleCreationButton.setOnClickListener {
            // When the activity is not usable, the click is handled locally as a NO_NETWORK
            // result, so no request is sent and the no-network dialog shows.
            if (activity.isUsable()) {
                viewModel.setHandle(binding.handleInputField.text.toString(), isNewHandle)
                // Disabled during the request and re-enabled by handleSetHandleResult, which
                // blocks duplicate submits.
                binding.handleCreationButton.isEnabled = false
                binding.loadingIndicator.visibility = View.VISIBLE
                binding.handleCreationButton.textScaleX = 0f
            } else {
                handleSetHandleResult(
                    SetHandleRequest.Result(RequestStatus.NO_NETWORK, null, null)
                )
            }
        }

        // The input layout's counter limit comes from the same maxLength used by local validation.
        binding.handleTextInputLayout.counterMaxLength = viewModel.maxLength

        binding.suggestHandleButton.apply {
            // Inside apply, so isEnabled and alpha refer to the suggest button.
            viewModel.suggestHandleState.observe(viewLifecycleOwner) { state ->
                when (state) {
                    IdentityViewModel.SuggestHandleState.SUGGEST_HANDLE_ACTIVE -> {
                        isEnabled = true
                        alpha = 1f
                    }

                    // Deactivating only disables the button and keeps its current alpha; inactive
                    // and hidden also dim it to half.
                    IdentityViewModel.SuggestHandleState.SUGGEST_HANDLE_DEACTIVATING -> {
                        isEnabled = false
                    }

                    IdentityViewModel.SuggestHandleState.SUGGEST_HANDLE_INACTIVE,
                    IdentityViewModel.SuggestHandleState.SUGGEST_HANDLE_HIDDEN -> {
                        isEnabled = false
                        alpha = 0.5f
                    }
                }
            }

            setOnClickListener {
                // Passes true as the first argument, where populateProfileFields passes false.
                viewModel.suggestHandle(true, isNewHandle)
            }
        }

        return binding.root
    }

    /**
     * Reruns the full validation on the current text only when a retry was flagged.
     */
    fun onNetworkChange() {
        if (needsValidationRetry) {
            onHandleTextChanged(binding.handleInputField.text.toString())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Hands the current text to the view model before the state is saved.
        viewModel.updateEditTextFieldForStateRestore(binding.handleInputField.text.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the context and RenderCompletionReason.COMPLETED to a_2.d after the view is
        // created; this is skipped when there is no context.
        context?.let {
            a_2.d(it, RenderCompletionReason.COMPLETED)
        }
    }

    /**
     * Supplies no default extras to view models owned by this fragment; the view model above uses
     * the activity as owner, so this does not affect it.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty
}
