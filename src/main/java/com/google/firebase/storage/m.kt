package com.google.firebase.storage

import com.google.android.gms.tasks.OnSuccessListener
import com.netflix.mediaclient.service.user.UserLocaleManager

/**
 * Shrinker-named success listener of the app-language download (the project's own, not
 * firebase-storage's): logs the session id with the requested [languages]; [kind] 1 is that use.
 */
class m(private val languages: String, private val kind: Int) : OnSuccessListener<Int> {
    override fun onSuccess(sessionId: Int) {
        if (kind == 1) UserLocaleManager.logDownloadProgress(sessionId, languages)
    }
}
