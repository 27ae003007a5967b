/*
 * Runs one reCAPTCHA check for an activity and hands the result to a callback. execute checks
 * device support and fetches the login configuration. onNgpLoginConfig clamps the timeout, arms a
 * timer, initialises the client with the site key and then executes an action. Success goes
 * through onTokenResult, while every failure and the timeout go through finishWithStatus. Both
 * paths cancel the timer and clear pendingCallback before posting to ThreadUtils.handler, so the
 * caller hears at most once; recaptchaHandle is kept only so onDestroy can close it.
 */
package com.netflix.mediaclient.ui.auth

import M.a_2
import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.fragment.app.q_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.recaptcha.Recaptcha
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaHandle
import com.google.android.gms.recaptcha.RecaptchaResultData
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.ThreadUtils
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import app.status2.StatusConstants

/**
 * The init block registers the handler as a lifecycle observer, so onDestroy runs when the
 * activity is destroyed.
 */
class RecaptchaRequestHandler(val activity: ComponentActivity, var caller: RecaptchaManager.RecaptchaResponseCallback): LifecycleObserver {

    init {
        activity.lifecycle.addObserver(this)
    }
    private var timeoutRunnable: TimeoutRunnable? = null
    /**
     * Starts as caller and is set to null by whichever result arrives first, so any later result
     * delivers nothing.
     */
    private var pendingCallback: RecaptchaManager.RecaptchaResponseCallback? = caller
    private var recaptchaHandle: RecaptchaHandle? = null

    fun execute() {
        val recaptchaSupport = canDoRecaptcha(activity)

        Log.d(TAG, "${decode("")}$recaptchaSupport")
        // Any support code with a negative value ends the request at once, with latency -1.
        if (recaptchaSupport.value < 0) {
            return finishWithStatus(NetflixStatus(recaptchaSupport), -1)
        }

        // A missing platform, registry or service falls through the safe calls to
        // USER_AGENT_UNAVAILABLE.
        val userAgent = NetflixPlatformProvider.getNetflixPlatform()?.serviceRegistry?.getService(UserAgent::class.java) as UserAgent? ?: return finishWithStatus(NetflixStatus(StatusCode.USER_AGENT_UNAVAILABLE), -1)

        userAgent.getNgpLoginConfiguration(object : UserAgent.NgpLoginConfigCallback {
            override fun onLoginConfigFail(status: Status) {
                finishWithStatus(status, -1)
            }

            override fun onLoginConfigSuccess(data: NgpLoginConfigurationQuery.Data) {
                onNgpLoginConfig(data)
            }
        })
    }

    private fun onNgpLoginConfig(configData: NgpLoginConfigurationQuery.Data) {
        // The configuration arrives asynchronously, so the activity is checked again before a
        // client is bound to it.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val siteKey = configData.ngpLoginConfiguration?.recaptcha?.siteKey
            val initialTs = System.currentTimeMillis()
            // A configured 500 becomes 1000, 5000 becomes 3000 and 2000 stays 2000; without a
            // recaptcha block the default 3000 is kept.
            var timeoutMs = 3000 // 3 seconds timeout by default
            configData.ngpLoginConfiguration?.recaptcha?.let {

                // clamp timeout to at least 1 second
                timeoutMs = if (it.timeout < 1000) 1000 else it.timeout

                // clamp timeout at 3 seconds max
                if (timeoutMs > 3000) timeoutMs = 3000
            }

            // This check comes before the timer is armed, so no timeout runnable is left pending
            // on this path.
            if (siteKey == null) {
                finishWithStatus(NetflixStatus(StatusCode.RECAPTCHA_SITE_KEY_MISSING), -1)
                return
            }

            // If init plus execute together exceed timeoutMs, the runnable reports
            // RECAPTCHA_TIMEOUT first.
            timeoutRunnable = TimeoutRunnable(timeoutMs)
            ThreadUtils.handler.postDelayed(timeoutRunnable!!, timeoutMs.toLong())
            Log.d(TAG, "${decode("")}$siteKey")

            // The handle is stored so onDestroy can close it, and is then passed to execute.
            Recaptcha.getClient(activity).init(siteKey).addOnSuccessListener { handle ->
                recaptchaHandle = handle
                Log.d(TAG, decode(""))
                Recaptcha.getClient(activity).execute(handle, RecaptchaAction(decode(""))).addOnSuccessListener { data ->
                    Log.d(TAG, decode(""))
                    onTokenResult(initialTs, data)
                }.addOnFailureListener {
                    onInitFailure(initialTs, it)
                }

            }.addOnFailureListener {
                onRecaptchaInitFailure(it)
            }
        } else {
            finishWithStatus(NetflixStatus(StatusCode.ACTIVITY_FINISHING), -1)
        }
    }

    /**
     * Cancels the timer and reports the token with OK status and no error code.
     */
    private fun onTokenResult(initialTs: Long, result: RecaptchaResultData) {
        timeoutRunnable?.let {
            ThreadUtils.handler.removeCallbacks(it)
        }

        // Latency counts from before init, so initialTs 1000 and a current time of 1850 give 850.
        val resultTsMs = (System.currentTimeMillis() - initialTs).toInt()
        val response = RecaptchaManager.RecaptchaResponse(result.tokenResult, null, resultTsMs, StatusConstants.OK)
        Log.d(TAG, "${decode("")}$pendingCallback $response")
        // The callback is copied and cleared before posting, so a timeout that fires later finds
        // null.
        val delayedCaller = pendingCallback
        pendingCallback = null

        ThreadUtils.handler.post {
            delayedCaller?.onRecaptchaResponse(response)
        }
    }

    /**
     * Covers a failed execute step; unlike an init failure, it reports the measured latency.
     */
    private fun onInitFailure(initialTs: Long, it: Exception) {
        val resultTsMs = (System.currentTimeMillis() - initialTs)
        finishWithStatus(NetflixStatus(StatusCode.RECAPTCHA_EXECUTE_FAILED), resultTsMs.toInt())
    }

    private fun onRecaptchaInitFailure(it: Exception) {
        finishWithStatus(NetflixStatus(StatusCode.RECAPTCHA_INIT_FAILED), -1)
    }

    /**
     * This is the shared failure path. It cancels the timer, builds an error response and logs an
     * ErrorOccurred event of type identity with the game play session id, then delivers the
     * response at most once.
     */
    private fun finishWithStatus(status: Status, latency: Int) {
        timeoutRunnable?.let {
            ThreadUtils.handler.removeCallbacks(it)
        }

        // The token is null, and the error code is the numeric status value as a string.
        val response = RecaptchaManager.RecaptchaResponse(null, status.statusCode.value.toString(), latency, status)
        Log.d(TAG, "${decode("")}$pendingCallback $response")
        Logger.INSTANCE.logEvent(
            ErrorOccurred(
                null,
                ErrorType.identity,
                ErrorDetails(status.statusCode.value.toString(), status.statusCode.name, null, null, null),
                NetflixPlatformProvider.getGamePlaySessionId()
            )
        )
        val delayedCaller = pendingCallback
        pendingCallback = null

        ThreadUtils.handler.post {
            delayedCaller?.onRecaptchaResponse(response)
        }
    }

    /**
     * Closes the client handle only if init succeeded and stored one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d(TAG, "${decode("")}${recaptchaHandle}")
        recaptchaHandle?.let {
            Recaptcha.getClient(activity).close(it)
        }
    }

    /**
     * An inner class so it can reach finishWithStatus; it reports the configured timeout as
     * latency.
     */
    inner class TimeoutRunnable(val timeout: Int): Runnable {
        override fun run() {
            finishWithStatus(NetflixStatus(StatusCode.RECAPTCHA_TIMEOUT), timeout)
        }
    }

    companion object {
        @JvmField
        var keyTable: CharArray? = null
        /**
         * Compared with a_2.b of the package info; a smaller value gives PACKAGE_VERSION_TOO_LOW.
         */
        const val MIN_RECAPTCHA_V3_VERSION = 20200525
        @JvmField
        val TAG: String = decode("")

        /**
         * Checks run in order: activity state, package presence, package version, then Play
         * services availability; the first failure is returned.
         */
        fun canDoRecaptcha(activity: Activity): StatusCode {
            if (activity.isFinishing || activity.isDestroyed) return StatusCode.ACTIVITY_FINISHING

            val pkgInfo: PackageInfo? = try {
                activity.packageManager?.getPackageInfo(decode(""), 0)
            } catch (e: PackageManager.NameNotFoundException) {
                return StatusCode.PACKAGE_NOT_FOUND
            }

            if (pkgInfo == null) return StatusCode.PACKAGE_NOT_FOUND

            try {
                Log.d(TAG, "${decode("")}${a_2.b(pkgInfo)}${decode("")}")
                if (a_2.b(pkgInfo) < MIN_RECAPTCHA_V3_VERSION) return StatusCode.PACKAGE_VERSION_TOO_LOW
            } catch (e: PackageManager.NameNotFoundException) {
                return StatusCode.PACKAGE_NOT_FOUND
            }

            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val connectionStatus: Int = googleApiAvailability.isGooglePlayServicesAvailable(activity)

            // SERVICE_UPDATING gets its own code; every other non-success result maps to
            // PLAY_SERVICES_UNAVAILABLE.
            return when (connectionStatus) {
                ConnectionResult.SUCCESS -> StatusCode.OK
                ConnectionResult.SERVICE_UPDATING -> StatusCode.PLAY_SERVICES_UPDATING
                else -> {
                    StatusCode.PLAY_SERVICES_UNAVAILABLE
                }
            }
        }

        // Decodes an encoded string literal against a lazily built key table.
        @JvmStatic
        fun decode(s: String): String {
            // The table is built once on the first call and shared by all later calls; inputs must
            // be no longer than its 32767 entries.
            if (keyTable == null) {
                keyTable = CharArray(32767)
                var value = 3
                for (i in 0 until 32767) {
                    value = q_2.e(value, value xor i, 31, 63)
                    keyTable!![i] = value.toChar()
                }
            }
            val result = CharArray(s.length)
            val chars = s.toCharArray()
            for (i in 0 until s.length) {
                // Each character is XORed with the table entry at the same index; result starts
                // zeroed, so += acts as assignment.
                result[i] += chars[i].code xor keyTable!![i].code
            }
            return String(result)
        }
    }
}
