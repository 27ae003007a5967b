package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.android.app.Status

/** The account (profiles) refresh run by [UserAgent.refreshProfiles]. */
interface RefreshAccountWorkflow {
    /** Told when the refresh ends, with its status. */
    fun interface RefreshAccountCallback {
        fun onRefreshComplete(status: Status)
    }
}
