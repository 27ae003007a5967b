/*
 * Once any network becomes available, logs the event and, if the service's user agent reports a
 * current profile, starts a stats sync for that profile.
 */
package app.progression.stats

import android.net.ConnectivityManager
import android.net.Network
import com.netflix.mediaclient.Log

class NetworkChangeListener(val service: ContentSource) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        val message = ""

        Log.debug("", message)

        val manager = service
        val currentProfileGuid = manager.userAgent?.currentProfileGuid

        if (currentProfileGuid != null) {
            manager.syncStats(currentProfileGuid)
        }
    }
}
