package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

/**
 * In-process broadcasts: receivers registered here (by receiver and by action) get the intents
 * sent here, on the main thread, and nothing from outside the process.
 */
class LocalBroadcastRegistry private constructor(private val context: Context) {
    @JvmField
    val receivers = HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>>()
    @JvmField
    val actions = HashMap<String, ArrayList<ReceiverEntry>>()
    private val handler = Handler(Looper.getMainLooper())

    /** Delivers intent to every live receiver whose filter matches; false when none does. */
    fun sendBroadcast(intent: Intent): Boolean {
        val targets = ArrayList<ReceiverEntry>()
        synchronized(receivers) {
            val entries = actions[intent.action] ?: return false
            for (entry in entries) {
                if (!entry.dead && entry.filter.match(
                        intent.action, intent.resolveTypeIfNeeded(context.contentResolver),
                        intent.scheme, intent.data, intent.categories, "LocalBroadcastRegistry"
                    ) >= 0
                ) {
                    targets.add(entry)
                }
            }
        }
        if (targets.isEmpty()) return false
        handler.post {
            for (entry in targets) {
                if (!entry.dead) entry.receiver.onReceive(context, intent)
            }
        }
        return true
    }

    companion object {
        private var instance: LocalBroadcastRegistry? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): LocalBroadcastRegistry {
            return instance ?: LocalBroadcastRegistry(context.applicationContext).also { instance = it }
        }
    }
}
