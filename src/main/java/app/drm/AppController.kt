package app.drm

import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import support.ProgressContinuation
import java.util.Locale
import com.netflix.nfgsdk.internal.GameAppContext
import java.util.concurrent.CopyOnWriteArrayList
import platform.ActionReceiver

/**
 * The SDK's controller of shared state, and a small two-slot holder (first/second) where the
 * shrunk code keeps pairs (a value and the next link of a chain, a module list and its languages,
 * a weak reference). As the controller it keeps the services the agents publish (auth, config,
 * user agent, GraphQL) and is told by the reset broadcast to stop (stop hooks run) and reset
 * (published services and slots are cleared, reset hooks run). It is also an app-language
 * install request: the languages of one [ProgressContinuation] that [helpers.AdapterHelpers] is
 * asked to make available.
 */
class AppController() {
    @JvmField var kind: Int = 0
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null

    @JvmField var gameAppContext: GameAppContext? = null
    @JvmField var platform: NetflixPlatform? = null
    @JvmField var authAgent: Any? = null
    @JvmField var configAgent: Any? = null
    @JvmField var userAgent: Any? = null
    /** The GraphQL set-up the discovery repository reads ([graphClient]: one object under both names). */
    var graphQlDependencies: Any? get() = graphClient; set(value) { graphClient = value }
    @JvmField var graphClient: Any? = null

    @Volatile
    var stopped = false
        private set
    private val stopHooks = CopyOnWriteArrayList<Runnable>()
    private val resetHooks = CopyOnWriteArrayList<Runnable>()

    constructor(kind: Int) : this() {
        this.kind = kind
    }

    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) : this(kind)

    /** A holder of one value (first). */
    constructor(value: Any?) : this() {
        this.first = value
    }

    private var request: ProgressContinuation? = null

    /** An app-language install request. */
    constructor(request: ProgressContinuation) : this() {
        this.request = request
    }

    /** The requested languages (app-language install requests only). */
    val languages: List<Locale> get() = request!!.locales.toList()

    constructor(gameAppContext: GameAppContext, platform: NetflixPlatform) : this() {
        this.gameAppContext = gameAppContext
        this.platform = platform
        instance = this
        // The SDK's reset broadcast (ActionReceiver) stops and resets this controller.
        androidx.core.content.ContextCompat.registerReceiver(gameAppContext.context, ActionReceiver(this),
            android.content.IntentFilter(ActionReceiver.actionValue), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** The device id (ESN) of the published device-auth agent, or null before it is known. */
    fun getDeviceId(): String? = (authAgent as DeviceAuthAgent?)?.getDeviceId()

    /** The device's ESN: its device id. */
    fun getEsn(): String? = getDeviceId()

    fun onStop(hook: Runnable) { stopHooks.add(hook) }

    fun onReset(hook: Runnable) { resetHooks.add(hook) }

    fun handleStop() {
        stopped = true
        for (hook in stopHooks) hook.run()
    }

    fun handleReset() {
        authAgent = null
        configAgent = null
        userAgent = null
        graphQlDependencies = null
        graphClient = null
        first = null
        second = null
        for (hook in resetHooks) hook.run()
        stopped = false
    }

    companion object {
        /** The controller the SDK's start made (null before). */
        @JvmStatic
        @Volatile
        var instance: AppController? = null
    }
}
