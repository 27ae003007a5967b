/*
 * Revokes a device's push token in the background: unregister launches a coroutine that runs a
 * PushDeregistrarJob for this instance, the job sends the mutation, and handleResponse turns the
 * reply into one callback call. The device id, repository and callback stored here are what the
 * job and handleResponse read.
 */
package com.netflix.mediaclient.service.msg

import b6.Y_2

import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.messaging.RevokeTokenCallback
import mutations.RevokeTokenData
import app.status2.StatusConstants

/**
 * Issues the revoke token mutation through [GraphQLRepository] and reports the outcome to the callback.
 */
internal class PushDeregistrar(
    deviceId: String,
    val repository: GraphQLRepository,
    callback: RevokeTokenCallback,
) {
    internal companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Success needs a non-null data chain and a non-empty results list whose first entry has
         * success true; later entries are ignored. Null data, a null or empty list, or a null or
         * false first entry all fall through to onFailure with REVOKE_TOKEN_FAILED.
         */
        fun handleResponse(
            deregistrar: PushDeregistrar,
            data: RevokeTokenData?
        ) {
            data?.revokeToken?.results?.let {
                if (it.isNotEmpty()) {
                    val firstResult = it[0]
                    if (firstResult?.success == true) {
                        deregistrar.callback.onSuccess()
                        return
                    }
                }
            }
            Log.c(PushDeviceInfoOutput.iJH(""), PushDeviceInfoOutput.iJH(""))
            deregistrar.callback.onFailure(StatusConstants.REVOKE_TOKEN_FAILED)
        }
    }

    val deviceId: String = deviceId
    val callback: RevokeStatusCallback = callback

    fun unregister() {
        // Returns at once without waiting; the outcome reaches the callback later, from inside the
        // launched coroutine.
        CoroutineScope(Y_2.b).launch {
            PushDeregistrarJob(this@PushDeregistrar).execute()
        }
    }
}
