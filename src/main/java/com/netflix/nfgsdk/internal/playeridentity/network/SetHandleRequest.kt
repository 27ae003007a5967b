package com.netflix.nfgsdk.internal.playeridentity.network

import app.profile.HandleSaveStatus

/** Setting the player's handle: its [Result]. */
object SetHandleRequest {
    /** The handle that was set. */
    data class HandleInfo(val handle: String)

    /**
     * What setting a handle answered: its [status], the handle set (on success) and the backend's
     * alert fields (why a handle was refused).
     */
    data class Result(val status: HandleSaveStatus, val handle: String?, val alertFields: com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields?) {
        val handleInfo: HandleInfo? get() = handle?.let { HandleInfo(it) }

        /** The status as the error events carry it. */
        val errorCode: Int get() = status.code
    }
}
