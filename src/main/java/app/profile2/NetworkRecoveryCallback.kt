/*
 * When any network becomes available, this callback runs a refresh of the profile sync manager in
 * that manager's coroutine scope while holding its state mutex.
 */
package app.profile2

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class NetworkRecoveryCallback(
    private val manager: ProfileServiceImpl,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // The cast throws ClassCastException if guidCache is not a ProfileSyncManager.
        val syncManager = manager.guidCache as ProfileSyncManager
        syncManager.launch { syncManager.state.withLock { syncManager.refresh() } }
    }
}
