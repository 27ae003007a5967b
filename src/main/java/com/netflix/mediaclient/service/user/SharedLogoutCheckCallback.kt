/*
 * Checks a logout record shared through the store and decides whether this app must clear its
 * local preferences. isResponseValid accepts only records that another package wrote.
 * onObviRaReadDone compares the record's shared sign-out time with the time stored under prefsKey.
 * If the shared time is newer, it clears all preferences, writes the current time back under
 * prefsKey and resumes the continuation with true. Otherwise it resumes with false.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlin.coroutines.Continuation

class SharedLogoutCheckCallback(
    private val userAgent: UserAgentImpl,
    private val continuation: Continuation<Boolean>
) : NgpStoreApi.ReadCallback<NgpStoreApi.LogoutStoreBlob> {
    companion object {
        var controlValue = 9089
        private lateinit var storeCheckMessage: String
        private lateinit var storeLogTag: String
        private lateinit var logTag: String
        private lateinit var signOutLogMessage: String
        private lateinit var prefsKey: String
        private lateinit var signOutMessageSuffix: String

        init {
            storeCheckMessage = StringDecoder.decode("")
            storeLogTag = StringDecoder.decode("")
            logTag = StringDecoder.decode("")
            signOutLogMessage = StringDecoder.decode("")
            prefsKey = StringDecoder.decode("")
            signOutMessageSuffix = StringDecoder.decode("")
        }
    }

    /**
     * A record written by this same package is rejected, so the app does not react to its own
     * sign-out.
     */
    override fun isResponseValid(logoutStore: NgpStoreApi.LogoutStoreBlob?): Boolean {
        return logoutStore != null && userAgent.context.packageName != logoutStore.writer
    }

    override fun onObviRaReadDone(logoutStore: NgpStoreApi.LogoutStoreBlob?) {
        val context = userAgent.context
        // This defaults to 0 when nothing has been written, so any positive shared sign-out time
        // counts as newer on the first check.
        val prefsValue = PreferenceUtils.getLong(context, prefsKey, 0L)
        val packageName = context.packageName

        var shouldClear = false
        Log.debugFormat(storeLogTag, storeCheckMessage, *arrayOf(packageName, logoutStore, prefsValue))

        // For example, a stored value of 1000 and a shared time of 2000 lead to clearing. A shared
        // time of 0, or one not above the stored value, does not.
        if (logoutStore != null && logoutStore.sharedSignOutTime > 0 && prefsValue < logoutStore.sharedSignOutTime) {
            val pkg = context.packageName
            Log.debugFormat(storeLogTag, signOutLogMessage, *arrayOf(pkg))
            val now = System.currentTimeMillis()
            // Clearing also wipes the stored timestamp, so it is written back right after. Without
            // that step, the same record would trigger another clear on the next read.
            PreferenceUtils.clear(context)
            PreferenceUtils.putLong(context, prefsKey, now)
            // Control-flow guard; skipped while controlValue keeps its initial value.
            if ((controlValue xor 0x2381) != 0) {
                while (true) {
                    val current = controlValue
                    val shifted = current + 26
                    if (shifted != 87) {
                        val next: Int
                        if (shifted != 177) {
                            if (shifted != 338) {
                                continue
                            }
                            next = controlValue shr 81
                        } else {
                            next = current xor 0x1111
                        }
                        controlValue = next
                    }
                    while (true) {
                        controlValue = ((controlValue shr 11) xor 0x12dd) shr 13
                        controlValue = controlValue shr 81
                    }
                }
            }
            shouldClear = true
        } else {
            Log.info(logTag, userAgent.context.packageName + signOutMessageSuffix)
        }

        // Both branches end here, and a result of true means the preferences were cleared.
        continuation.resumeWith(Result.success(shouldClear))
    }
}
