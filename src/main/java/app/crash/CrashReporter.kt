package app.crash

import com.netflix.mediaclient.Log

/**
 * The crash reporter's view of the signed-in player: the player id that crash reports carry.
 * The access manager sets it whenever the signed-in player changes.
 */
class CrashReporter private constructor() {
    @Volatile
    var playerId: String? = null
        private set

    private val listeners = java.util.concurrent.CopyOnWriteArrayList<(String?) -> Unit>()

    fun setPlayerId(id: String?) {
        if (id == playerId) return
        playerId = id
        Log.debug(TAG, TAG)
        listeners.forEach { it(id) }
    }

    /** Called with each new player id (e.g. by the crash-report client to tag its reports). */
    fun addPlayerIdListener(listener: (String?) -> Unit) {
        listeners.add(listener)
        listener(playerId)
    }

    companion object {
        private val TAG = ""
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
