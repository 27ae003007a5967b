package zenvadex.sync

import android.net.ConnectivityManager
import android.net.Network
import android.os.SystemClock
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Starts a remote sync for the current profile when a network becomes available,
 * at most once per minimum interval.
 */
class NetworkSyncCallback(
    private val syncState: SlotRepository,
    private val userAgent: UserAgent
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // This callback is triggered when a network connection is established.
        val isNetworkUnavailable = ZenvaDexServices.helper.isNetworkUnavailable(syncState.context)
        if (!isNetworkUnavailable) {
            val currentTime = SystemClock.elapsedRealtime()
            val elapsed = currentTime - syncState.lastSync
            val profileGuid = userAgent.currentProfileGuid
            if (profileGuid != null && elapsed > syncState.minInterval) {
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch {
                    ProfileSyncLambda(elapsed, syncState, profileGuid, userAgent).execute()
                }
                syncState.lastSync = currentTime
            }
        }
    }
}
