package com.netflix.mediaclient.service.msg

/** The string decoder of the push package: as all decoders of this copy, hands its input back unchanged. */
object PushDeviceInfoOutput {
    @JvmStatic
    fun iJH(s: String): String = s
}
