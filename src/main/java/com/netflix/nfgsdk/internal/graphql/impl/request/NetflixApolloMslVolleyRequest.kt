/*
 * Sends a GraphQL request over the MSL Volley path using the headers and body held in requestData.
 * Construction copies each header into params and then derives the cacheable flag from the same
 * headers. buildQuery serializes the body into a string that getBodyParams passes through
 * JSONObject. parseBody and onFailure report results to the optional listener.
 */
package com.netflix.nfgsdk.internal.graphql.impl.request

import androidx.fragment.app.q_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.msl.volley.GraphQLMSLVolleyRequest
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import d1.d_2
import java.io.IOException
import app.network.request.ContinuationResponseListener
import okio.Buffer
import okio.BufferedSource
import org.json.JSONObject

class NetflixApolloMslVolleyRequest(
    @JvmField val requestData: d_2,
    listener: ContinuationResponseListener?
) : GraphQLMSLVolleyRequest() {

    companion object {
        @JvmField
        var xorKeyTable: CharArray? = null

        // Decodes an obfuscated literal against a lazily built key table.
        @JvmStatic
        fun decryptString(encoded: String): String {
            // The table is built on first use and kept in the companion object, so all instances
            // share it; each of its 32767 entries is derived from the one before.
            if (xorKeyTable == null) {
                val table = CharArray(32767)
                var acc = 3
                for (i in table.indices) {
                    acc = q_2.e(acc, acc xor i, 15, 63)
                    table[i] = acc.toChar()
                }
                xorKeyTable = table
            }
            val decrypted = CharArray(encoded.length)
            val source = encoded.toCharArray()
            // Each input character is XORed with the table entry at the same index, so inputs may
            // be at most 32767 characters long.
            for (i in encoded.indices) {
                val key = xorKeyTable!![i].code
                val c = source[i].code
                decrypted[i] = (c xor key).toChar()
            }
            return String(decrypted)
        }

        @JvmStatic
        fun readCacheableFlag(headers: List<d1.b>): Boolean =
            headers.firstOrNull { it.a == decryptString("") }?.b?.toBoolean() ?: false
    }

    @JvmField
    val listener: ResponseListener? = listener

    @JvmField
    val cacheable: Boolean

    init {
        // populateHeaders runs before cacheable is assigned; when two headers share a name, the
        // later one overwrites the earlier one in params.
        populateHeaders()
        cacheable = readCacheableFlag(requestData.c)
    }

    override fun addExtraParams() = Unit

    fun populateHeaders() {
        requestData.c.forEach {
            params[it.a] = it.b
        }
    }

    override fun parseBody(baseUrl: String): String {
        val relativePath = decryptString("") + baseUrl
        Log.e(decryptString(""), relativePath)
        // The listener receives the text passed in as the body, with a fixed status of 200 and the
        // request's own headers, and the same text is returned unchanged.
        listener?.onResponse(
            200,
            requestData.c,
            Buffer().writeUtf8(baseUrl)
        )
        return baseUrl
    }

    override fun getDefaultValue(): Any = P5.d_2.c

    override fun onSuccess(status: Any?) {
        val body = status as String?
    }

    override fun onFailure(status: NetflixStatus) {
        // If the status has no message, a fallback message ending in the status code is built
        // instead.
        listener?.onFailure(
            IOException(
                StatusCodeError(
                    status.statusCode,
                    status.message
                        ?: (decryptString("") + status.statusCode)
                )
            )
        )
    }

    /**
     * JSONObject parses the query text, throwing JSONException if it is not a JSON object, and the
     * result is serialized again.
     */
    override fun getBodyParams(): String =
        JSONObject(buildQuery()).toString()

    override fun buildQuery(): String {
        // A request without a body fails here with IllegalStateException.
        val bodyValue = requestData.d
            ?: throw IllegalStateException(decryptString(""))

        val buffer = Buffer()
        // The body writes itself into the buffer, and readUtf8 then drains the whole buffer as one
        // string.
        bodyValue.a(buffer)

        val bodyString = buffer.readUtf8()
        val logMessage = decryptString("") + bodyString
        Log.e(decryptString(""), logMessage)
        return bodyString
    }

    override fun isNonReplayable(): Boolean = cacheable

    interface ResponseListener {
        fun onResponse(statusCode: Int, headers: List<d1.b>, bodySource: BufferedSource)
        fun onFailure(exception: IOException)
    }
}
