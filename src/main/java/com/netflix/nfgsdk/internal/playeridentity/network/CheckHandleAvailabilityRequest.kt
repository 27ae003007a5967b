package com.netflix.nfgsdk.internal.playeridentity.network

import app.profile.HandleSaveStatus
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields

/** Checking whether a handle is available: its [Result]. */
object CheckHandleAvailabilityRequest {
    /**
     * What the check answered: its [status] (OK when the handle may be taken) and the backend's
     * alert fields (what to tell the player), when it sent any.
     */
    data class Result(val status: HandleSaveStatus, val alertFields: AlertFields?)
}
