package com.netflix.mediaclient.service.user

/** Hidden-string decoder of the user-agent package: hands its input back unchanged. */
class StringDecoder2 {
    companion object {
        @JvmStatic
        fun decode(value: String): String = value
    }
}
