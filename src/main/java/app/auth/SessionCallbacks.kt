package app.auth

import com.netflix.mediaclient.android.app.Status

/** Hears the account status a [StatusReporter] fetched, or why it could not. */
interface ManagedAgent {
    fun onSuccess(value: String?)
    fun onFailure(status: Status)
}

/** Hears how a handle check ([ConfigUpdater]) ended. */
fun interface StatusListener {
    fun onStatus(status: Status)
}
