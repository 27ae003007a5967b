/*
 * Reports errors both to the Android log and as an ErrorOccurred analytics event, and turns
 * encoded literals into text. decodeString XORs each character with the key character at the same
 * index in a table built on the first call and kept for every later one.
 */
package app.user

import androidx.fragment.app.q_2
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider

object ErrorLogger {
    var decodeTable: CharArray? = null

    fun logError(s: String, e: Exception) {
        Log.error(logTag, s, e)

        val errTyp = ErrorType.config
        val details = ErrorDetails(s, errorSource, false, Log.stackTraceOf(e), null)
        val sessionId = NetflixPlatformProvider.getGamePlaySessionId()
        Logger.logEvent(ErrorOccurred(null, errTyp, details, sessionId))
    }

    fun decodeString(s: String): String {
        // the key table is built once and shared by all later calls
        if (decodeTable == null) {
            val table = CharArray(32767)
            decodeTable = table
            var value = 3
            for (i in 0 until 32767) {
                value = q_2.e(value, value xor i, 32, 63)
                table[i] = value.toChar()
            }
        }

        val decodeTable = decodeTable!!
        val d = CharArray(s.length)
        val c = s.toCharArray()

        for (i in s.indices) {
            d[i] += c[i].code xor decodeTable[i].code
        }

        return String(d)
    }

    /**
     * These initializers run after decodeTable's, since object properties initialize in
     * declaration order; if they sat above it, its null initializer would throw away the table
     * they had just built.
     */
    var logTag = decodeString("")
    var errorSource = decodeString("")
}
