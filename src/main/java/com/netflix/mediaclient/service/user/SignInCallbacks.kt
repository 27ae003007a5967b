package com.netflix.mediaclient.service.user

import android.os.Handler
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.User
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Hears how a password sign-in ended. */
interface LoginWorkflowCallback {
    fun onPasswordLoginComplete(status: Status)
}

/** Tells a sign-in's caller its outcome, on [Handler]'s thread. */
object ResultNotifier {
    @JvmStatic
    fun notifyResult(handler: Handler, status: Status, user: User?, callback: UserAgentCallback?) {
        if (callback == null) return
        handler.post { callback.onLoginComplete(status, user?.userGuid, user?.profileName) }
    }
}

/** Tells the user agent's listeners of a sign-in, on [Handler]'s thread. */
object UserStatusNotifier {
    @JvmStatic
    fun notifyListeners(handler: Handler, listeners: Collection<UserStatusListener>, profileReady: Boolean) {
        ListenerNotifier.notifyLoggedIn(handler, listeners, profileReady)
    }
}

/** Resumes the SSO sign-in with the shared store's blob (null when it holds none). */
class ReadSsoStoreCallback(private val continuation: Continuation<NgpStoreApi.NgpSsoStoreBlob?>) {
    private val resumed = java.util.concurrent.atomic.AtomicBoolean(false)

    fun onRead(blob: NgpStoreApi.NgpSsoStoreBlob?) {
        if (resumed.compareAndSet(false, true)) continuation.resume(blob)
    }
}
