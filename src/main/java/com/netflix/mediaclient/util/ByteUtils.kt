package com.netflix.mediaclient.util

/** Byte helpers of the DRM and key-store code: hex text and PKCS#7 block padding. */
object ByteUtils {
    private const val BLOCK = 16
    private val HEX = "0123456789abcdef".toCharArray()

    /** Lower-case hex text of [bytes] ("" for null). */
    @JvmStatic
    fun toHex(bytes: ByteArray?): String {
        if (bytes == null) return ""
        val out = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            val v = bytes[i].toInt() and 0xff
            out[2 * i] = HEX[v ushr 4]
            out[2 * i + 1] = HEX[v and 0x0f]
        }
        return String(out)
    }

    /** Text form of key material: its hex. */
    @JvmStatic
    fun encode(bytes: ByteArray): String = toHex(bytes)

    /** Pads [data] to a whole number of 16-byte blocks (PKCS#7: always adds 1..16 bytes). */
    @JvmStatic
    fun pad(data: ByteArray): ByteArray {
        val n = BLOCK - data.size % BLOCK
        val out = data.copyOf(data.size + n)
        for (i in data.size until out.size) out[i] = n.toByte()
        return out
    }

    /** Removes PKCS#7 padding; refuses data whose padding is malformed. */
    @JvmStatic
    fun unpad(data: ByteArray): ByteArray {
        require(data.isNotEmpty() && data.size % BLOCK == 0) { "not whole blocks" }
        val n = data[data.size - 1].toInt() and 0xff
        require(n in 1..BLOCK) { "bad padding" }
        for (i in data.size - n until data.size) {
            require(data[i].toInt() and 0xff == n) { "bad padding" }
        }
        return data.copyOf(data.size - n)
    }
}
