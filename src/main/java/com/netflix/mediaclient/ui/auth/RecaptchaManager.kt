package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status

/** The reCAPTCHA answer the login form sends with the password (see [RecaptchaRequestHandler]). */
object RecaptchaManager {

    /**
     * A reCAPTCHA outcome: the [token] (null on failure), the failing status code as [errorCode],
     * how long it took in ms ([latencyMs], -1 when it never ran) and the [status].
     */
    data class RecaptchaResponse(val token: String?, val errorCode: String?, val latencyMs: Int, val status: Status)

    /** Hears the outcome once, on the main thread. */
    fun interface RecaptchaResponseCallback {
        fun onRecaptchaResponse(response: RecaptchaResponse)
    }
}
