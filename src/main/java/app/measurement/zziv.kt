package app.measurement

import android.util.Log
import android.util.SparseArray
import java.util.ArrayDeque

/**
 * The measurement service's trigger-URI registration: triggers wait in a queue and are
 * registered one at a time (zzar starts the next); registered ones are kept by key in the store
 * when the flag allows.
 */
class zziv {
    private val flags = HashMap<String, Boolean>()
    private val store = Store()
    private val queue = ArrayDeque<zzmu>()
    private val logger = Logger()
    @JvmField var registering = false
    @JvmField var registeredCount = 0
    @JvmField var registrar: ((zzmu) -> Unit)? = null

    fun zzt() {}

    fun zze(): Config = Config()
    fun zzk(): Store = store
    fun zzj(): Logs = Logs()

    fun setFlag(flag: zzbf.Flag, value: Boolean) { flags[flag.name] = value }

    fun enqueue(trigger: zzmu) { queue.add(trigger) }

    /** Registers the next queued trigger unless one is being registered. */
    fun zzar() {
        if (registering) return
        val next = queue.poll() ?: return
        registering = true
        registrar?.invoke(next)
    }

    inner class Config {
        fun zza(flag: zzbf.Flag): Boolean = flags[flag.name] ?: flag.default
    }

    class Store {
        private var uris = SparseArray<Long>()
        fun e(): SparseArray<Long> = uris.clone()
        fun a(array: SparseArray<*>) {
            @Suppress("UNCHECKED_CAST")
            uris = (array as SparseArray<Long>).clone()
        }
    }

    inner class Logs {
        fun zzc(): Logger = logger
    }

    class Logger {
        @JvmField val lines = ArrayList<String>()
        fun zza(message: String, value: Any?) {
            lines.add("$message $value")
            Log.v("FA", "$message $value")
        }
    }

    companion object {
        @JvmStatic
        fun zza(service: zziv, registering: Boolean) { service.registering = registering }

        @JvmStatic
        fun zza(service: zziv, added: Int) { service.registeredCount += added }
    }
}
