/*
 * Contract for reporting a push request's outcome: onSuccess, or onFailure with a Status.
 */
package com.netflix.mediaclient.service.msg

import com.netflix.mediaclient.android.app.Status

interface StatusCallback {
    fun onSuccess()
    fun onFailure(status: Status)
}
