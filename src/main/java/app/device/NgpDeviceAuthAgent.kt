/*
 * Starts DRM on the device, resolves the device id from a DRM fingerprint, and writes the device
 * id and SSO token to the shared store. The registry calls initialize, which runs initializeDrm:
 * it reads a stored DRM flag, prepares the DRM helper, and maps each failure to a status passed to
 * reportResult. After a successful prepare, resolveDeviceId builds the DRM session and starts the
 * DrmTracker. It runs on the calling thread when the shared account settings say the user is
 * logged out; otherwise it runs in a coroutine on the injected dispatcher. Failures are reported
 * through reportResult, and a null status means there was nothing to report.
 */
package app.device

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.SystemClock
import app.agent.AgentRegistry
import app.agent.BaseAgent
import app.agent2.CrashReportSink
import app.cache.IdentityCache
import app.device.BooleanStoreCallback.Companion.decrypt
import app.drm2.DrmErrorHandler
import app.drm2.DrmHelper
import app.drm2.DrmTracker
import app.drm3.DeviceFingerprint
import app.drm3.DrmSession
import app.status2.CodedStatus
import app.status2.StatusConstants
import app.user.AccountAgent
import app.user.UserInfoAgent
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.deviceauth.esn.WidevineNotSupportedException
import com.netflix.mediaclient.service.deviceauth.esn.WidevinePluginBadStateException
import com.netflix.mediaclient.util.DeviceTypeChecks
import com.netflix.mediaclient.util.DrmInit
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch

/**
 * Device Authentication Agent for NGP clients
 */
class NgpDeviceAuthAgent(
    platformContext: PlatformClientContext,
    agentNameOverride: List<String>,
    private val errorReporter: DrmErrorHandler,
    private val dispatcher: CoroutineContext
) : BaseAgent(platformContext, agentNameOverride), DeviceAuthAgent {

    /**
     * The one helper is prepared in initializeDrm and then handed to each DrmSession built in
     * resolveDeviceId.
     */
    private val drmHelper: DrmHelper

    init {
        // DrmInit.initialize runs before the helper is constructed, and the helper is ready before
        // any other member uses it.
        DrmInit.initialize()
        drmHelper = DrmHelper()
        Log.warn(decrypt(""), decrypt(""), decrypt(""))
    }

    // Lazy, so we can defer loading it until it is needed
    val storeApi by lazy {
        // Kotlin's default lazy is synchronized, so concurrent first uses from setDeviceId and
        // saveSsoToken share a single store instance.
        NgpStoreApi.executeOn(appContext)
    }

    private val agentName = decrypt("")

    override fun getAgentName(): String = agentName

    /**
     * Coroutines started with launch in initializeDrm run on this dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher

    /**
     * DRM session built once the device id is resolved.
     */
    private lateinit var drmSession: DeviceFingerprint

    /**
     * Whether DRM is available, taken from the stored flag on init.
     */
    private var drmAvailable = false

    /**
     * Stored DRM flag as last read from preferences.
     */
    private var drmSupported = false

    /**
     * @return the DRM session; throws if it was not built yet.
     */
    override fun getDrmSession(): DeviceFingerprint = drmSession

    /**
     * @return true if DRM is available, false otherwise.
     */
    override fun isDrmAvailable(): Boolean = drmAvailable

    /**
     * ESN (Internal Netflix ID).
     */
    private var deviceId: String? = null

    /**
     * @return device class code passed to the DRM session.
     */
    override fun getSecurityLevel(): Int {
        val context = platformContext.context
        // The first matching check wins, so the order of the branches matters. For example, a
        // device that passes both the level-seven and level-five checks gets 7. A device that
        // matches none gets 2.
        return when {
            DeviceTypeChecks.isLevelSeven(context) -> 7
            DeviceTypeChecks.isLevelFive(context) -> 5
            DeviceTypeChecks.isLevelSix(context) -> 6
            DeviceTypeChecks.isLevelEight(context) -> 8
            DeviceTypeChecks.isLevelThree(context) -> 3
            else -> 2
        }
    }

    override fun shutdown() {}

    // the registry starts the agent: the DRM check and the device id (reported through reportResult)
    override fun initialize() = initializeDrm()

    /**
     * Obtain DRM support information and ESN.
     */
    override fun initializeDrm() {
        // The value read here sets both drmSupported and drmAvailable. isDrmAvailable reports it
        // even if the DRM prepare below fails.
        drmSupported = PreferenceUtils.readBoolean(appContext, decrypt(""))
        Log.info(decrypt(""), decrypt("") + drmSupported)
        drmAvailable = drmSupported
        PreferenceUtils.clearFlag(appContext, decrypt(""))
        // The value is null on success. Otherwise it is the status for the first matching catch
        // clause. The three specific exceptions are caught before IllegalStateException, and
        // Throwable catches everything else. The scheme and illegal-state cases pass the exception
        // to logError, while the two plugin cases pass null.
        var statusCode: CodedStatus? =
            try {
                val t1 = SystemClock.elapsedRealtime()
                drmHelper.prepare()
                Log.info(decrypt(""), decrypt(""), SystemClock.elapsedRealtime() - t1)
                null // Success
            } catch (e: UnsupportedSchemeException) {
                Log.info(decrypt(""), e, decrypt(""))
                errorReporter.logError(
                    StatusCode.DRM_UNSUPPORTED_SCHEME,
                    e
                )

                StatusConstants.statusForUnsupportedScheme
            } catch (e: WidevineNotSupportedException) {
                Log.e(decrypt(""), decrypt(""), e)
                errorReporter.logError(
                    StatusCode.WIDEVINE_NOT_SUPPORTED,
                    null
                )
                StatusConstants.statusForWidevineNotSupported
            } catch (e: WidevinePluginBadStateException) {
                Log.e(decrypt(""), decrypt(""), e)
                errorReporter.logError(
                    StatusCode.WIDEVINE_PLUGIN_BAD_STATE,
                    null
                )
                StatusConstants.statusForPluginBadState
            } catch (e: IllegalStateException) {
                Log.info(decrypt(""), e, decrypt(""))
                errorReporter.logError(
                    StatusCode.DRM_ILLEGAL_STATE,
                    e
                )
                StatusConstants.statusForDrmIllegalState
            } catch (e: Throwable) {
                Log.info(decrypt(""), e, decrypt(""))
                errorReporter.logError(
                    StatusCode.DRM_FAILURE,
                    e
                )
                StatusConstants.statusForDrmFailure
            }


        // If the DRM prepare failed, the failure is reported and no device id is resolved.
        if (statusCode != null) {
            return reportResult(statusCode)
        }

        Log.info(decrypt(""), decrypt(""))
        if (deviceId == null) {
            Log.d(decrypt(""), logPrefix + decrypt(""))
            // With no account agent, the logout type stays null, so the code takes the
            // asynchronous branch.
            val accountAgent =
                (agentProvider as AgentRegistry).getAgent(AccountAgent::class.java) as AccountAgent?
            val sharedLogoutType =
                if (accountAgent != null) {
                    (accountAgent as UserInfoAgent).settingsLazy.value.loadSettings().logout
                } else {
                    null
                }

            // Only an explicit loggedOut value of true resolves on the calling thread. On success
            // the status stays null, and the final check below reports nothing.
            if (sharedLogoutType?.loggedOut == true) {
                Log.d(decrypt(""), logPrefix + decrypt(""))
                statusCode = resolveDeviceId()
                if (statusCode != null) {
                    return reportResult(statusCode)
                }
            } else {
                // initializeDrm returns before resolution finishes. The coroutine reports only a
                // failure, so a null result reports nothing here.
                launch {
                    val status = resolveDeviceId()
                    if (status != null) {
                        reportResult(status)
                    }
                }
                return
            }
        } else {
            // When a device id is already known, the fingerprint and tracker are still rebuilt on
            // the calling thread.
            statusCode = resolveDeviceId()
        }
        if (statusCode != null) {
            Log.warn(decrypt(""), decrypt("") + statusCode)
            reportResult(statusCode)
        }
    }

    override fun getDeviceId() = deviceId

    // The DRM check's outcome (LicenseSession, ErrorReporter) completes the agent's start; the device
    // config it compares is whether the ESN changed since the last start.
    fun onStatus(status: Status) = reportResult(status)
    fun reportStatus(status: Status) = reportResult(status)
    val environment get() = platformContext
    /**
     * drmSession is lateinit, so reading this property or calling getDrmSession before
     * resolveDeviceId succeeds throws UninitializedPropertyAccessException.
     */
    val deviceConfig get() = DeviceConfig.of(appContext, drmSession)
    var forceConfigError = false
    var configError = false

    /**
     * Each call overwrites the field, clears IdentityCache.cachedValue, and writes a new store
     * blob, even when the id is unchanged. The blob records the id, the current wall-clock time
     * and this package name as the writer.
     */
    override fun setDeviceId(deviceId: String) {
        Log.d(decrypt(""), decrypt("") + this.deviceId + decrypt("") + deviceId)
        this.deviceId = deviceId
        IdentityCache.cachedValue = null
        val context = appContext
        val store = storeApi
        val blob = NgpStoreApi.NgpDeviceIdStoreBlob()
        blob.deviceIdToken = deviceId
        blob.creationTimeInMs = System.currentTimeMillis()
        blob.writer = context.packageName
        store.writeDeviceIdStore(blob)
    }

    /**
     * Stores the SSO token in the shared NGP store once a device id is known.
     */
    override fun saveSsoToken(ssoToken: String) {
        // When the shared settings mark the session as expired, the token is dropped. A missing
        // account agent skips this check and continues.
        val accountAgent =
            (agentProvider as AgentRegistry).getAgent(AccountAgent::class.java) as AccountAgent?

        if (accountAgent != null) {
            val sharedLogout = (accountAgent as UserInfoAgent).settingsLazy.value.loadSettings().logout
            if (sharedLogout?.sessionExpired == true) {
                Log.d(decrypt(""), logPrefix + decrypt(""))
                return
            }
        }

        // Without a device id the token is never written. Instead the missing id is logged,
        // alerted and sent to the crash report sink as a Throwable.
        if (deviceId == null) {
            Log.warn(decrypt(""), decrypt(""))
            val message = decrypt("")
            Log.alert(decrypt(""), decrypt(""), message)
            CrashReportSink.report(Throwable(message))
        } else {
            Log.d(decrypt(""), decrypt(""))
            val store = storeApi
            val context = appContext
            val blob = NgpStoreApi.NgpSsoStoreBlob()
            blob.creationTimeInMs = System.currentTimeMillis()
            blob.ssoToken = ssoToken
            blob.writer = context.packageName
            store.writeSsoStore(blob)
        }
    }

    /**
     * Works in two stages. If building the fingerprint fails, the method returns a status and
     * leaves drmSession as it was. An unsupported-scheme failure while starting the tracker is
     * reported here and then null is returned, so callers do not report it a second time. Any
     * other exception from DrmTracker.start reaches the caller.
     */
    fun resolveDeviceId(): CodedStatus? {
        try {
            val t1 = SystemClock.elapsedRealtime()
            // MediaDrmStateException is caught before Throwable and maps to the illegal-state
            // status. Any other failure logs DRM_FAILURE but returns the session-failure status.
            drmSession = DrmSession(
                platformContext.context,
                getSecurityLevel(),
                drmHelper
            ).buildFingerprint()
            Log.info(decrypt(""), decrypt(""), SystemClock.elapsedRealtime() - t1)
        } catch (e: MediaDrm.MediaDrmStateException) {
            Log.info(decrypt(""), e, decrypt(""))
            errorReporter.logError(
                StatusCode.DRM_ILLEGAL_STATE,
                e
            )
            return StatusConstants.statusForDrmIllegalState
        } catch (e: Throwable) {
            errorReporter.logError(
                StatusCode.DRM_FAILURE,
                e
            )
            return StatusConstants.statusForSessionFailure
        }

        try {
            Log.info(decrypt(""), decrypt(""))
            val currentTimeMillis = System.currentTimeMillis()
            platformContext.context
            val activityTracker = (agentProvider as AgentRegistry).statusReporter

            // ErrorReporter receives the wall-clock start time and this agent.
            DrmTracker.start(
                ErrorReporter(currentTimeMillis, this),
                activityTracker,
                this,
                errorReporter
            )
        } catch (e: UnsupportedSchemeException) {
            Log.info(decrypt(""), e, decrypt(""))
            val status = StatusConstants.statusForTrackerUnsupportedScheme
            Log.info(decrypt(""), decrypt(""), status.statusCode)
            // The event carries the status code's numeric value as a string, its name and the
            // exception's stack trace, typed as a config error.
            Logger.INSTANCE.logEvent(
                ErrorOccurred(
                    null,
                    ErrorType.config,
                    ErrorDetails(
                        status.statusCode.value.toString(),
                        status.statusCode.name,
                        null,
                        Log.stackTraceOf(e),
                        null
                    ),
                    null
                )
            )
            reportResult(status)
        }

        return null
    }

}
