package app.crashconfig

import com.netflix.games.performance.crashreporting.ConfigChangeListener
import com.netflix.games.performance.crashreporting.CrashReporterConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the latest crash-reporter configuration the SDK's services share (foreground state,
 * player id) and tells its listeners when it changes. It listens to the crash reporter itself
 * (see [onConfigChanged]).
 */
class CrashConfigStore : ConfigChangeListener {
    @Volatile
    var current: CrashReporterConfig? = null
        private set

    private val listeners = CopyOnWriteArrayList<ConfigChangeListener>()

    fun addListener(listener: ConfigChangeListener) {
        listeners.addIfAbsent(listener)
        current?.let { listener.onConfigChanged(it) }
    }

    fun removeListener(listener: ConfigChangeListener) {
        listeners.remove(listener)
    }

    override fun onConfigChanged(config: CrashReporterConfig) {
        if (config == current) return
        current = config
        listeners.forEach { it.onConfigChanged(config) }
    }
}
