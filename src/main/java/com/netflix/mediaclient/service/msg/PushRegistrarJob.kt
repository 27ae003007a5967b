/*
 * Runs one register request for a PushRegistrar and passes the reply to
 * PushRegistrar.handleResponse. Any thrown Exception is turned into a failure status for the
 * registrar's callback. Unlike the revoke job, it records no analytics event.
 */
package com.netflix.mediaclient.service.msg

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus

import mutations.PushDeviceInfoStringSet
import mutations.RegisterTokenData

/**
 * Executes the register mutation and reports failures to the registrar's callback.
 *
 * @param registrar Registrar whose repository, device data and callback are used
 */
internal class PushRegistrarJob(
    private val registrar: PushRegistrar
) {
    private companion object {
        var logTag = PushDeviceInfoOutput.iJH("")
        var errorPrefix = PushDeviceInfoOutput.iJH("")
    }

    suspend fun execute() {
        try {
            val apiResponse = registrar.repository.executeIgnoringCacheErrors(
                PushDeviceInfoStringSet(registrar.deviceId, registrar.deviceName)
            )
            val data = apiResponse.dataAssertNoErrors
            // The cast is to a non-null type, so a null or differently typed value throws here and
            // is handled by the catch below as PUSH_REGISTRATION_FAILED.
            val response = data as RegisterTokenData
            PushRegistrar.handleResponse(registrar, response)
        } catch (apiException: Exception) {
            // Same mapping as the revoke job: h1.c gives NETWORK_ERROR and anything else gives
            // PUSH_REGISTRATION_FAILED.
            val nfStatus = NetflixStatus(
                when (apiException) {
                    is h1.c -> StatusCode.NETWORK_ERROR
                    else -> StatusCode.PUSH_REGISTRATION_FAILED
                }
            )

            val errorPrefix = PushRegistrarJob.errorPrefix
            Log.c(PushRegistrarJob.logTag, "$errorPrefix$nfStatus")
            registrar.callback.onFailure(nfStatus)
        }
    }
}
