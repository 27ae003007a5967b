/*
 * Holds crash-reporting state for a Backtrace client: the current CrashReporterConfig, one
 * optional listener told of each config change, and custom attributes written to both the client
 * and its database. The foreground and background callbacks and setPlayerId each follow the same
 * order: copy the config with one field changed, hand the new copy to the listener, then record a
 * matching attribute. config and database are lateinit, so they must be assigned before any of
 * these methods run, or Kotlin throws UninitializedPropertyAccessException. client may stay null,
 * in which case attributes, breadcrumbs and handled exceptions are only logged or dropped.
 */
package app.crashreporting

import androidx.fragment.app.q_2
import app.status2.ForegroundListener
import backtraceio.library.BacktraceClient
import backtraceio.library.BacktraceDatabase
import com.netflix.games.performance.crashreporting.ConfigChangeListener
import com.netflix.games.performance.crashreporting.CrashReporterConfig
import com.netflix.mediaclient.Log
import java.util.UUID

class BacktraceCrashReporter : CrashReporterController, ForegroundListener {
    lateinit var config: CrashReporterConfig
    var configListener: ConfigChangeListener? = null
    lateinit var database: BacktraceDatabase
    var client: BacktraceClient? = null
    val tag: String = decodeString("")
    /**
     * Set once in init to a name-based (type 3, MD5) UUID built from the UTF-8 bytes of a decoded
     * constant.
     */
    val symbolicationId: String

    init {
        val bytes = decodeString("").toByteArray(Charsets.UTF_8)
        symbolicationId = UUID.nameUUIDFromBytes(bytes).toString()
    }

    override fun onBackground() {
        val message = decodeString("")
        Log.debug(tag, message)
        // The field is replaced with a copy rather than changed in place, and the listener is
        // called only after the assignment, so it receives the updated value.
        config = config.copy(isInForeground = false)
        configListener?.onConfigChanged(config)
        addAttribute(decodeString(""), decodeString(""))
    }

    override fun onForeground() {
        val message = decodeString("")
        Log.debug(tag, message)
        config = config.copy(isInForeground = true)
        configListener?.onConfigChanged(config)
        addAttribute(decodeString(""), decodeString(""))
    }

    override fun addAttribute(key: String, value: String) {
        // The attribute is logged before the client check, so it is logged even when nothing
        // stores it.
        val message = StringBuilder(decodeString("")).append(key).append(decodeString("")).append(value)
            .append(decodeString("")).toString()
        Log.debug(decodeString(""), message)
        // Copying the field into a local lets the null check and both writes below use one client,
        // and allows the smart cast.
        val client = this.client
        if (client != null) {
            client.attributes[key] = value
            // The attribute goes into the client's attribute map and into the database; while
            // client is null neither is updated.
            database.addAttribute(key, value)
        }
    }

    fun setPlayerId(playerId: String?) {
        val message = StringBuilder(decodeString("")).append(playerId).toString()
        Log.debug(tag, message)
        config = config.copy(playerId = playerId)
        configListener?.onConfigChanged(config)
        val key = decodeString("")
        // A null playerId is stored as an empty-string attribute, because the value parameter of
        // addAttribute is a non-null String.
        addAttribute(key, config.playerId ?: "")
    }

    override fun leaveBreadcrumb(message: String) {
        val logMessage = StringBuilder(decodeString("")).append(message).toString()
        Log.debug(decodeString(""), logMessage)
        client?.addBreadcrumb(message)
    }

    override fun logHandledException(e: Throwable) {
        // Throwables that are not Exceptions, such as Errors, are wrapped in a new Exception with
        // e as its cause; an Exception is passed through unchanged.
        val exception = if (e is Exception) e else Exception(e)
        client?.send(exception)
    }

    companion object {
        @JvmField
        var decodeTable: CharArray? = null

        // Decodes an obfuscated string by XOR with a lazily generated character table.
        @JvmStatic
        fun decodeString(encoded: String): String {
            // The 32767-entry table is built on the first call and reused afterwards. Each output
            // char is the input char XOR the table char at the same index, because result[i]
            // starts at zero and adding to zero changes nothing. An input longer than 32767 chars
            // would index past the table and throw.
            if (decodeTable == null) {
                decodeTable = CharArray(32767)
                var value = 3
                for (index in 0 until 32767) {
                    value = q_2.e(value, value xor index, 9, 63)
                    decodeTable!![index] = value.toChar()
                }
            }
            val result = CharArray(encoded.length)
            val chars = encoded.toCharArray()
            for (i in 0 until encoded.length) {
                result[i] = (result[i].code + (chars[i].code xor decodeTable!![i].code)).toChar()
            }
            return String(result)
        }
    }
}
