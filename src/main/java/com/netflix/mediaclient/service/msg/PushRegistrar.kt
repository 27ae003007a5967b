/*
 * Registers the device's push token in the background: register launches a coroutine that runs a
 * PushRegistrarJob for this instance, which sends the device id and name, and handleResponse maps
 * the reply to one callback call. The device name is read from the Context once, at construction.
 */
package com.netflix.mediaclient.service.msg

import android.content.Context

import b6.Y_2

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.DeviceUtils
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.messaging.RegisterTokenCallback
import mutations.RegisterTokenData
import app.status2.StatusConstants

/**
 * Issues the register mutation through [GraphQLRepository] and reports the outcome to the callback.
 */
internal class PushRegistrar(
    deviceId: String,
    context: Context,
    val repository: GraphQLRepository,
    callback: RegisterTokenCallback,
) {
    companion object {
        internal const val DEFAULT_VALUE = 0

        /**
         * Success needs a non-null, non-empty results list whose first entry has success true. In
         * every other case, including a null results list, the callback gets
         * REGISTER_TOKEN_FAILED. Here data itself is non-null.
         */
        internal fun handleResponse(
            registrar: PushRegistrar,
            data: RegisterTokenData
        ) {
            data.registerToken.results?.let {
                if (it.isNotEmpty() && it[0]?.success == true) {
                    registrar.callback.onSuccess()
                    return
                }
            }
            Log.c(PushDeviceInfoOutput.iJH(""), PushDeviceInfoOutput.iJH(""))
            registrar.callback.onFailure(StatusConstants.REGISTER_TOKEN_FAILED)
        }
    }

    val deviceId = deviceId
    val deviceName: String = DeviceUtils.getDeviceName(context)
    val callback: StatusCallback = callback

    fun register() {
        // Returns without waiting; the outcome arrives later through the callback.
        CoroutineScope(Y_2.b).launch {
            PushRegistrarJob(this@PushRegistrar).execute()
        }
    }
}
