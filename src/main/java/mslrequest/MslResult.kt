package mslrequest

/** The answer of one MSL exchange: the HTTP status, headers and the decrypted payload. */
open class MslResult(
    @JvmField val statusCode: Int,
    @JvmField val headers: Map<String, String>,
    @JvmField val body: ByteArray,
)
