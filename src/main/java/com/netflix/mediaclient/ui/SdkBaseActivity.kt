/*
 * Base activity that watches Wi-Fi and cellular connectivity, shows sign-in error dialogs, and
 * reruns a player access check whenever it starts with the expectCheckAuthOnStart flag set.
 * onCreate registers the network callback and restores the flag from saved state or the launching
 * intent, and onDestroy unregisters the callback. The flag is set by goPlayStoreAndCheckAuth after
 * a store intent is launched, so returning to the activity triggers doCheckAuth from onStart.
 * doCheckAuth clears the flag and finishes the activity only for a GATED result. handleErrors
 * turns a Status into dialog text and button actions, some of which lead to
 * goPlayStoreAndCheckAuth or openLoginHelp.
 */
package com.netflix.mediaclient.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.leaderboard.HandleStore
import app.playeraccess.PlayerAccessClient
import app.playeraccess.PlayerAccessKind
import app.status2.StatusConstants
import b6.Y_2
import b6.m
import b6.q
import app.dispatch.q_2
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.auth.login.LoginDialogFragment
import com.netflix.mediaclient.util.ChildAdapter
import com.netflix.mediaclient.util.MainHandler
import com.netflix.mediaclient.util.ProgressContinuation
import com.netflix.mediaclient.util.StatusCodeUtils
import com.netflix.mediaclient.util.StoreCheck
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.R

abstract class SdkBaseActivity : NetflixActivity() {

    /**
     * Built in onCreate from this activity's viewModelStore, default factory and creation extras;
     * its viewModelScope holds the access check started by doCheckAuth.
     */
    private lateinit var viewModel: VisibilityCounterViewModel
    /**
     * Created and registered in onCreate and unregistered in onDestroy with this same instance, so
     * the two calls must stay paired.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback

    /**
     * Hook for subclasses, called on the main handler only when a settled change leaves
     * ChildAdapter.isConnected returning false.
     */
    open fun onNetworkChange() {}

    /**
     * Single shared Runnable so handleNetworkChanged can cancel a pending run with removeCallbacks
     * before posting it again.
     */
    private val networkChangeTask = Runnable {
        if (!ChildAdapter.isConnected(this)) {
            onNetworkChange()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val provider = HandleStore(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        viewModel = provider.get(VisibilityCounterViewModel::class.java)

        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Both gaining and losing a matching network go through the same debounced path, so
            // the final state is judged by isConnected rather than by which event fired.
            override fun onAvailable(network: Network) {
                handleNetworkChanged()
            }

            override fun onLost(network: Network) {
                handleNetworkChanged()
            }
        }

        // Needs the internet capability and either Wi-Fi or cellular transport; a network with any
        // one of the listed transports matches.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        val connectivityManager = getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        connectivityManager.registerNetworkCallback(request, networkCallback)

        // True if the saved instance state or the launching intent's extras hold true; a missing
        // bundle or key counts as false.
        expectCheckAuthOnStart = savedInstanceState?.getBoolean(
            UiVisibilityManager.ehe(""), false
        ) == true ||
            intent.extras?.getBoolean(UiVisibilityManager.ehe(""), false) == true
    }

    // Debounces network changes so the connectivity check runs once things settle
    private fun handleNetworkChanged() {
        // Example: onLost then onAvailable 300 ms apart cancels the first post, so
        // networkChangeTask runs once, 1000 ms after onAvailable.
        val handler = MainHandler.handler
        handler.removeCallbacks(networkChangeTask)
        handler.postDelayed(networkChangeTask, 1000L)
    }

    /**
     * Unregistering first stops the callback, which holds a reference to this activity, from
     * firing after it is destroyed.
     */
    override fun onDestroy() {
        (getSystemService(ConnectivityManager::class.java) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the flag so a recreated activity still runs doCheckAuth in its next onStart.
        outState.putBoolean(UiVisibilityManager.ehe(""), expectCheckAuthOnStart)
    }

    /**
     * Declared after onCreate but initialised during construction, so onCreate's assignment
     * replaces this default.
     */
    var expectCheckAuthOnStart = false

    /**
     * Read-only view of the flag for callers that should not change it.
     */
    val isExpectingCheckAuthOnStart: Boolean
        get() = expectCheckAuthOnStart

    override fun onStart() {
        super.onStart()
        // The flag stays true until doCheckAuth sees a GATED result, so every start repeats the
        // check until then.
        if (expectCheckAuthOnStart) {
            doCheckAuth()
        }
    }

    fun doCheckAuth() {
        // The cast fails with ClassCastException if accessApi is another implementation, and
        // accessManager!! throws if it is null.
        val accessClient = NetflixGames.getInstance().accessApi as PlayerAccessClient
        viewModel.viewModelScope.m(Y_2.b) {
            val result = accessClient.accessManager!!.checkPlayerAccess(UiVisibilityManager.ehe(""))
            // For this access result the activity is closed on the main dispatcher
            if (result.source == PlayerAccessKind.GATED) {
                // For any other source the flag is left set, so the check runs again on the next
                // start.
                q(q_2.a) {
                    expectCheckAuthOnStart = false
                    finish()
                }
            }
        }
    }

    // Tries the store intents for this package in turn; the auth check is expected on the next start
    fun goPlayStoreAndCheckAuth() {
        // Appended to each candidate URI prefix so every attempt targets this app's own package.
        val appPackageName: String? = packageName
        var intent: Intent?
        when {
            // The first candidate is only tried when StoreCheck.isPreferred() is true; otherwise
            // the search starts at the second one.
            StoreCheck.isPreferred() -> {
                Log.i(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe(""))
                intent = Intent()
                intent.setData(Uri.parse(UiVisibilityManager.ehe("") + appPackageName))
                // A candidate is kept only when ProgressContinuation.resolve returns non-null;
                // null discards it and the next candidate is tried.
                if (ProgressContinuation.resolve(this, intent) == null) {
                    intent = null
                } else {
                    Log.i(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe(""))
                }
            }
            else -> {
                intent = null
            }
        }
        // Second candidate carries an action as well as data, unlike the first and third.
        if (intent == null) {
            intent = Intent(UiVisibilityManager.ehe(""))
            intent.setData(Uri.parse(UiVisibilityManager.ehe("") + appPackageName))
            if (ProgressContinuation.resolve(this, intent) == null) {
                intent = null
            } else {
                Log.i(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe(""))
            }
        }
        // Last fallback; if it also fails to resolve, intent stays null and the else branch ends
        // the app.
        if (intent == null) {
            Log.i(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe(""))
            intent = Intent()
            intent.setData(Uri.parse(UiVisibilityManager.ehe("") + appPackageName))
            if (ProgressContinuation.resolve(this, intent) == null) {
                intent = null
            } else {
                Log.i(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe(""))
            }
        }
        // No intent could be resolved: the app is closed instead
        if (intent != null) {
            // Opens the store in a separate task from this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.d(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe(""))
            } finally {
                // Set in finally, so the check is expected on return even when startActivity
                // throws ActivityNotFoundException.
                expectCheckAuthOnStart = true
            }
        } else {
            Log.d(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe(""))
            killApp(UiVisibilityManager.ehe(""))
        }
    }

    fun handleErrors(status: Status?) {
        // A null status is treated as GENERIC_FAILURE and handled by the else branch.
        val mappedStatus = status ?: StatusConstants.GENERIC_FAILURE
        // Defaults for statuses that set no actions: a single OK button, no listener and no
        // try-again button.
        var resetPasswordButtonText: String = getString(R.string.label_ok)
        val statusCode = mappedStatus.getStatusCode().toString()

        val sep = StringUtils.seperator
        var errorMessage: String? = null
        var listener: Runnable? = null
        var tryAgainBtnText: String? = null

        // The network check is tested first, so a network error code gets the no-network dialog
        // before any equality check below.
        val errorTitle = when {
            StatusCodeUtils.isNetworkError(mappedStatus.getStatusCode()) -> {
                getString(R.string.error_no_network_title).also {
                    errorMessage = getString(R.string.error_no_network_message) + sep +
                        getString(R.string.error_code, statusCode)
                }
            }
            // Returns before any dialog or log event; HANDLED_WITHOUT_DIALOG below behaves the
            // same way.
            StatusConstants.DIALOG_SUPPRESSED == mappedStatus -> return
            StatusConstants.INCORRECT_PASSWORD == mappedStatus -> {
                getString(R.string.error_incorrect_password_title).also {
                    errorMessage = getString(R.string.error_incorrect_password_message) + sep +
                        getString(R.string.error_code, statusCode)
                    resetPasswordButtonText = getString(R.string.error_cta_reset_password)
                    // Here the main button opens login help, while tryAgainBtnText adds a second
                    // retry button.
                    listener = Runnable { openLoginHelp() }
                    tryAgainBtnText = getString(R.string.error_cta_retry)
                }
            }
            StatusConstants.LOGIN_THROTTLED == mappedStatus -> {
                getString(R.string.error_login_throttling_title).also {
                    errorMessage = getString(R.string.error_login_throttling_message) + sep +
                        getString(R.string.error_code, statusCode)
                }
            }
            StatusConstants.NOT_ELIGIBLE_FOR_GAMES == mappedStatus -> {
                getString(R.string.error_not_eligible_games_title).also {
                    errorMessage = getString(R.string.error_not_eligible_games_message) + sep +
                        getString(R.string.error_code, statusCode)
                }
            }
            StatusConstants.HANDLED_WITHOUT_DIALOG == mappedStatus -> return
            StatusConstants.GAME_UPDATE_REQUIRED == mappedStatus -> {
                getString(R.string.error_game_update_title).also {
                    errorMessage = getString(R.string.error_game_update_message) + sep +
                        getString(R.string.error_code, statusCode)
                    resetPasswordButtonText = getString(R.string.error_game_update_cta)
                    // The main button leads to the store, which sets expectCheckAuthOnStart so
                    // access is checked on return.
                    listener = Runnable { goPlayStoreAndCheckAuth() }
                }
            }
            StatusConstants.PASSWORD_REQUIRED == mappedStatus -> {
                getString(R.string.label_password_required).also {
                    errorMessage = getString(R.string.description_password_required) + sep +
                        getString(R.string.error_code, statusCode)
                    resetPasswordButtonText = getString(R.string.error_cta_create_password)
                    listener = Runnable { openLoginHelp() }
                    tryAgainBtnText = getString(R.string.error_cta_try_again)
                }
            }
            else -> getString(R.string.error_login_failure_unknown_title).also {
                errorMessage = getString(R.string.error_login_failure_unknown_message) + sep +
                    getString(R.string.error_code, statusCode)
            }
        }

        // Prefer the status's own message when it has one
        val statusMessage = if (mappedStatus.shouldDisplayMessage()) mappedStatus.message else null
        // Example: a displayable message "Session expired" becomes that text, the separator and
        // the formatted error code, replacing the branch's default text but keeping its title and
        // buttons.
        if (!statusMessage.isNullOrBlank()) {
            errorMessage = statusMessage + sep + getString(R.string.error_code, statusCode)
        }

        // The final two arguments are always null and false here, whatever the status.
        displayServiceAgentDialog(
            errorTitle,
            errorMessage,
            resetPasswordButtonText,
            listener,
            tryAgainBtnText,
            null,
            false
        )

        // Reached only for statuses that showed a dialog; the event records the status code's
        // number and name.
        Logger.logEvent(
            SignedInFailedWithErrors(
                ErrorDetails(
                    mappedStatus.getStatusCode().code.toString(), mappedStatus.getStatusCode().name, true, null, null
                ),
                AuthType.password
            )
        )
    }

    /**
     * The reason is appended to the log message before the activity finishes.
     */
    fun killApp(reason: String) {
        Log.d(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe("") + reason)
        finish()
        // After 200 ms the main handler clears the application's cache through
        // ProgressContinuation, following finish().
        MainHandler.handler.postDelayed(Runnable {
            Log.d(UiVisibilityManager.ehe(""), UiVisibilityManager.ehe(""))
            ProgressContinuation.clearCache(application)
        }, 200L)
    }

    private fun openLoginHelp() {
        // Pairs an action with the login help URL from LoginDialogFragment.
        val intent = Intent(UiVisibilityManager.ehe(""), LoginDialogFragment.getLoginHelpUrl())
        // check to ensure an app is installed which can handle this intent.
        if (intent.resolveActivity(packageManager) != null) {
            // When nothing resolves, the dialog button does nothing and no error is shown.
            startActivity(intent)
        }
    }

    companion object {
        const val PARAM_DO_CHECK_AUTH_ON_START = ""
        const val TAG = ""
    }
}
