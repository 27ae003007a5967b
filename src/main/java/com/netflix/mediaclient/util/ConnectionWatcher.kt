package com.netflix.mediaclient.util

import android.util.Base64

/** Byte helpers the SDK uses for device identities and cache names. */
object ConnectionWatcher {
    private val HEX = "0123456789abcdef".toCharArray()

    /** Base64 (no line breaks) of [bytes]. */
    @JvmStatic
    fun encode(bytes: ByteArray?): String =
        if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** Lower-case hex of [bytes]. */
    @JvmStatic
    fun toHex(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val out = CharArray(bytes.size * 2)
        bytes.forEachIndexed { i, b ->
            val v = b.toInt() and 0xff
            out[i * 2] = HEX[v ushr 4]
            out[i * 2 + 1] = HEX[v and 0x0f]
        }
        return String(out)
    }

    /** Text for logging [bytes]: their hex. */
    @JvmStatic
    fun toDisplayString(bytes: ByteArray?): String = if (bytes == null) "null" else toHex(bytes)
}
