package app.agent2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether client-logging batches can be uploaded now: the device has a network ([update] reads it
 * again). While offline, uploads are delayed and batches stay on disk.
 */
class UploadConditions(private val context: Context) {
    @Volatile
    private var online = true

    fun update() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        online = manager?.activeNetwork?.let { network ->
            manager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } ?: false
    }

    fun isActive(): Boolean = online

    fun shouldDelay(): Boolean = !online
}
