package app.achievements3

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the achievement calls run offline: with no network that reaches the internet an unlock is only recorded
 * (pending, sent by the sync once the network returns) and the SDK shows no unlock notification of its own.
 */
object SessionHolder {
    @JvmStatic
    fun isEnabled(context: Context): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return true
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return true) ?: return true
        return !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
