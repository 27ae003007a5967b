package app.agent2

import java.util.concurrent.CopyOnWriteArrayList

/** Tells its listeners when the device's connectivity changed. */
class ConnectivityNotifier {
    fun interface Listener {
        fun onConnectivityChanged(online: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun notifyChanged(online: Boolean) {
        listeners.forEach { it.onConnectivityChanged(online) }
    }
}
