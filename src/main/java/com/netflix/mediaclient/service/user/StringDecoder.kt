package com.netflix.mediaclient.service.user

/** Hidden-string decoder of the user-agent package (Java callers): hands its input back unchanged. */
object StringDecoder {
    @JvmStatic
    fun decode(value: String): String = value
}
