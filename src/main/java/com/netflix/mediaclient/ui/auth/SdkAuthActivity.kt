/*
 * Runs the SDK sign-in UI. On create, the activity either starts the profile gate from an intent
 * extra, shows an access error and stops, or asks SdkAuthViewModel for the auth status and reacts
 * to its navigateTo events. Each navigation first passes an app-integrity check that may show a
 * service-agent dialog. It then opens the welcome dialog (after a device storage check), the login
 * dialog, the profile gate or the privacy page. The profileGateShowing flag is saved across
 * recreation and cleared by the activity result, and it blocks a second gate launch.
 */
package com.netflix.mediaclient.ui.auth

import agent.AgentRegistry
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import bootstrap.AppInitializerHolder
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.ui.auth.welcome.WelcomeDialogFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import com.netflix.mediaclient.util.AppIntegrityChecker
import com.netflix.mediaclient.util.DeviceCapabilities
import com.netflix.nfgsdk.R
import kotlinx.coroutines.launch
import app.status2.StatusConstants

class SdkAuthActivity : SdkBaseActivity() {

    private lateinit var viewModel: SdkAuthViewModel
    private var activityResult: NetflixActivityResult? = null
    /**
     * Set by launchProfileGate and cleared in onActivityResult for request code 9091. It is saved
     * in onSaveInstanceState so that a recreated activity does not start the gate again.
     */
    private var profileGateShowing = false
    private val activityName = NetflixActivityStateManager.NetflixActivityName.SdkAuthActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is restored before the intent extras are read. A recreated activity whose
        // intent still carries the profile-gate reason therefore hits the guard in
        // launchProfileGate instead of relaunching.
        profileGateShowing = savedInstanceState?.getBoolean(RecaptchaRequestHandler.decode("")) ?: false
        log(RecaptchaRequestHandler.decode("") + profileGateShowing)

        intent.getStringExtra(RecaptchaRequestHandler.decode(""))?.let {
            launchProfileGate(ProfileGateReason.valueOf(it))
        }
        // the access error flow: its error dialog instead of the sign-in steps
        intent.getStringExtra(SdkUiApi.EXTRA_STATUS_CODE)?.let { return handleErrors(NetflixStatus(StatusCode.valueOf(it))) }

        // viewModel is only assigned past the early return above. On the access-error path it
        // stays uninitialised and no navigation events are observed.
        viewModel = ViewModelProvider(this, SdkAuthViewModelFactory(this))[SdkAuthViewModel::class.java]
        viewModel.checkAuthStatus()
        viewModel.navigateTo.observe(this) { event ->
            log(RecaptchaRequestHandler.decode("") + event)
            when (event) {
                is SdkAuthViewModel.Event.NavigateTo -> navigate(event.destination)
                is SdkAuthViewModel.Event.ShowError -> showErrorDialog(event)
                SdkAuthViewModel.Event.FinishWithSuccess -> {
                    log(RecaptchaRequestHandler.decode(""))
                    activityResult = NetflixActivityResult.EndUiFlow
                    finish()
                }
                else -> {}
            }
        }

        // Taps outside the window do not close the activity. The access-error path returns before
        // reaching this call.
        setFinishOnTouchOutside(false)
    }

    /**
     * Every flow runs only once showAgentDialogIfNeeded lets it through, so a failed integrity
     * check holds it until the dialog button is pressed. Flows not listed are only logged.
     */
    private fun navigate(flow: SdkAuthViewModel.AuthFlow) {
        log(RecaptchaRequestHandler.decode("") + flow)
        showAgentDialogIfNeeded {
            when (flow) {
                SdkAuthViewModel.AuthFlow.WELCOME -> checkDeviceRequirements()
                SdkAuthViewModel.AuthFlow.LOGIN -> showLoginDialog()
                SdkAuthViewModel.AuthFlow.PROFILES_GATE -> launchProfileGate(ProfileGateReason.checkAccessProfileReselectionRequired)
                SdkAuthViewModel.AuthFlow.PRIVACY -> showPrivacy()
                else -> Log.d(RecaptchaRequestHandler.decode(""), RecaptchaRequestHandler.decode("") + flow.name + RecaptchaRequestHandler.decode(""))
            }
        }
    }

    /**
     * Only a LOGIN destination is handled in place. Any other destination finishes the activity.
     */
    private fun showErrorDialog(e: SdkAuthViewModel.Event.ShowError) {
        log(RecaptchaRequestHandler.decode("") + e.destination + RecaptchaRequestHandler.decode("") + e.status)
        when (e.destination) {
            SdkAuthViewModel.AuthFlow.LOGIN -> if (e.status == StatusConstants.APP_UPDATE_REQUIRED) {
                Log.d(RecaptchaRequestHandler.decode(""), RecaptchaRequestHandler.decode(""))

                // lifecycleScope cancels this call if the activity is destroyed first. If there is
                // no platform client context or uiApi, the safe calls skip it and the activity
                // stays open.
                lifecycleScope.launch {
                    AgentRegistry.getPlatformClientContext()?.uiApi?.completeOnAppUpdateRequiredFlow()
                }
            } else {
                // The login dialog is shown or reset first so that handleErrors reports the status
                // on top of it.
                showLoginDialog()
                handleErrors(e.status)
            }
            else -> finish()
        }
    }

    private fun showPrivacy() {
        log(RecaptchaRequestHandler.decode(""))
        ExternalLinkActivity.startActivity(
            this,
            RecaptchaRequestHandler.decode(""),
            null,
            AppView.privacyPolicy,
            NetflixActivitySessionKeyGenerator.generate(RecaptchaRequestHandler.decode(""))
        )
    }

    /**
     * Runs function right away unless the app is signed by a known issuer but integrityOk is
     * false. In that case, function waits behind a dialog only if any one of the signature
     * permission, requested permission or configured provider is missing. For example, known
     * issuer, integrity false and all three true gives isSpoofingLikely false, so function runs at
     * once.
     */
    fun showAgentDialogIfNeeded(function: () -> Unit) {
        val appIntegrityChecker = AppIntegrityChecker.getInstance(this)
        val signedByKnownIssuer = appIntegrityChecker.signedByKnownIssuer
        if (signedByKnownIssuer && !appIntegrityChecker.integrityOk) {
            val isSpoofingLikely = !(appIntegrityChecker.hasSignaturePermission && appIntegrityChecker.requestsPermission && appIntegrityChecker.providerConfigured)

            if (signedByKnownIssuer && isSpoofingLikely) {
                val msgParts = mutableListOf<String>()
                msgParts.add(RecaptchaRequestHandler.decode(""))
                val msg = "" + msgParts.joinToString("\n")
                val btnText = getString(R.string.label_ok)
                // Pressing the button sets integrityOk to true before running function. Later
                // checks reading the same checker state then skip the dialog.
                displayServiceAgentDialog(RecaptchaRequestHandler.decode(""), msg, btnText, { markAndRun(appIntegrityChecker, { function() }) }, false)
            } else {
                function()
            }
        } else {
            function()
        }
    }

    fun checkDeviceRequirements() {
        val downloadStorePath = DeviceCapabilities.downloadStorePath
        // Requires a known store path and at least 1500 MiB
        if (RecaptchaRequestHandler.decode("") == downloadStorePath || DeviceCapabilities.capacityBytes < ((1024 * 1024).toLong()) * 1500L) {
            displayServiceAgentDialog(getString(R.string.ngp_device_requirements_not_met_title), getString(R.string.npg_device_requirements_not_met_message), getString(R.string.label_ok), { showWelcomeDialogOnAccept(this) }, true)
        } else {
            showWelcomeDialog()
        }
    }

    /**
     * Repeat requests are dropped while the gate is showing. The reason therefore comes from
     * whichever caller got there first: onCreate, onNewIntent or the PROFILES_GATE flow.
     */
    fun launchProfileGate(reason: ProfileGateReason) {
        if (profileGateShowing) {
            log(RecaptchaRequestHandler.decode(""))
            return
        }
        log(RecaptchaRequestHandler.decode(""))
        profileGateShowing = true

        ProfilesGateActivity.startProfilesGatesActivityForResult(this, reason, NetflixActivitySessionKeyGenerator.generate(RecaptchaRequestHandler.decode("")))
    }

    /**
     * Closes any welcome dialog first so that only one sign-in dialog is visible. A login dialog
     * already attached under its tag is reset rather than duplicated. The login screen event is
     * only logged when a new dialog is created.
     */
    fun showLoginDialog() {
        (supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG) as? WelcomeDialogFragment)?.dismiss()
        when (val existingFragment = supportFragmentManager.findFragmentByTag(LoginDialogFragment.TAG)) {
            null -> {
                val loginFragment = LoginDialogFragment()
                loginFragment.isCancelable = false
                AppInitializerHolder.instance?.hub?.logEvent(this, AppView.login, null)
                loginFragment.show(supportFragmentManager, LoginDialogFragment.TAG)
                loginFragment.dialog?.setOnDismissListener { logLoginDialogDismissed(this, it) }

            }
            is LoginDialogFragment -> existingFragment.reset()
        }
    }

    fun showWelcomeDialog() {
        // A welcome dialog is only added if none is attached under its tag, so repeat calls do
        // nothing.
        if (supportFragmentManager.findFragmentByTag(WelcomeDialogFragment.TAG) == null) {
            val nmLandingFragment = WelcomeDialogFragment()
            nmLandingFragment.isCancelable = false

            nmLandingFragment.show(supportFragmentManager, WelcomeDialogFragment.TAG)
            nmLandingFragment.dialog?.setOnDismissListener { logNmLandingDismissed(this, it) }
        }
    }

    override fun finish() {
        log(RecaptchaRequestHandler.decode(""))
        super.finish()
    }

    override fun onDestroy() {
        log(RecaptchaRequestHandler.decode(""))
        super.onDestroy()
    }

    override fun onResume() {
        log(RecaptchaRequestHandler.decode(""))
        super.onResume()
    }

    override fun onPause() {
        log(RecaptchaRequestHandler.decode(""))
        super.onPause()
    }

    /**
     * Only the profile-gate extra is handled here, not the status code extra. The guard drops the
     * request if the gate is already showing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        intent.getStringExtra(RecaptchaRequestHandler.decode(""))?.let { launchProfileGate(ProfileGateReason.valueOf(it)) }
    }

    /**
     * Always EndUiFlow, whatever activityResult holds.
     */
    override fun getNetflixActivityResult(): NetflixActivityResult {
        return NetflixActivityResult.EndUiFlow
    }

    override fun getUiScreen() = AppView.nmLanding

    /**
     * Saved so that onCreate can restore the guard after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(RecaptchaRequestHandler.decode(""), profileGateShowing)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request code 9091 clears the guard so the gate can be started again. Only
        // RESULT_OK also finishes this activity; any other result leaves the sign-in UI open.
        if (requestCode == 9091) {
            profileGateShowing = false

            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }

    override fun getNetflixActivityName() = activityName

    companion object {
        private fun log(log: String) = Log.d(RecaptchaRequestHandler.decode(""), log)

        /**
         * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context.
         * FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing instance in the
         * task.
         */
        fun startSdkAuthActivity(context: Context, netflixActivitySessionKey: String) {
            val intent = Intent(context, SdkAuthActivity::class.java)
            NetflixActivity.addNetflixActivitySessionKey(intent, netflixActivitySessionKey)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        /**
         * Same intent as startSdkAuthActivity, plus the profile-gate reason stored as its enum
         * name. onCreate and onNewIntent read it back with ProfileGateReason.valueOf.
         */
        fun startSdkAuthActivityForProfileGate(context: Context, reason: ProfileGateReason, netflixActivitySessionKey: String) {
            val intent = Intent(context, SdkAuthActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            NetflixActivity.addNetflixActivitySessionKey(intent, netflixActivitySessionKey)
            intent.putExtra(RecaptchaRequestHandler.decode(""), reason.name)
            context.startActivity(intent)
        }

        /**
         * Setting the flag before calling func means func, and anything it triggers, sees the
         * integrity check as passed.
         */
        fun markAndRun(checker: AppIntegrityChecker,
                               func: () -> Unit) {
            checker.integrityOk = true
            func()
        }

        private fun showWelcomeDialogOnAccept(activity: SdkAuthActivity) { activity.showWelcomeDialog() }

        /**
         * Both dismiss loggers ignore the DialogInterface and report a dismiss for their own
         * screen. Nothing is logged when no initializer instance or hub is set.
         */
        private fun logNmLandingDismissed(activity: SdkAuthActivity, di: DialogInterface) { AppInitializerHolder.instance?.hub?.logDismiss(activity, AppView.nmLanding) }

        private fun logLoginDialogDismissed(activity: SdkAuthActivity, di: DialogInterface) { AppInitializerHolder.instance?.hub?.logDismiss(activity, AppView.login) }

        const val TAG = ""
        const val SAVED_STATE_PROFILE_GATE_SHOWING = ""

    }
}
