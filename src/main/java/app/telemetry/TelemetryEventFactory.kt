/*
 * Builds JsonInGameEvent objects from game telemetry. A Custom event's data string is used as it
 * is, while any other InGameEvent is first serialized to JSON with Gson. createEvent rejects data
 * over 8000 UTF-8 bytes and parses the rest as a JSON object. If parsing fails, it substitutes a
 * one-key object holding the error text and tags the event with a fallback context type instead of
 * its name. All members live in the companion object, and the string constants are produced by
 * decodeString during class initialization.
 */
package app.telemetry

import androidx.fragment.app.q_2
import com.netflix.games.performance.telemetry.Custom
import com.netflix.games.performance.telemetry.InGameEvent
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.GsonUtil
import org.json.JSONException
import org.json.JSONObject

class TelemetryEventFactory {

    companion object {
        @JvmField
        var state: Int = 2384

        /**
         * Filled on the first decodeString call, which happens while the constants below are
         * initialized.
         */
        @JvmField
        var decodeTable: CharArray? = null

        @JvmField
        val oversizePrefix: String = decodeString("")

        @JvmField
        val oversizeSuffix: String = decodeString("")

        @JvmField
        val logTag: String = decodeString("")

        @JvmField
        val parseErrorPrefix: String = decodeString("")

        @JvmField
        val fallbackContext: String = decodeString("")

        @JvmField
        val errorKey: String = decodeString("")

        @JvmStatic
        fun fromInGameEvent(inGameEvent: InGameEvent, sessionId: String?): JsonInGameEvent {
            val event: JsonInGameEvent
            if (inGameEvent is Custom) {
                event = createEvent(inGameEvent.name, inGameEvent.data, sessionId)
                // Obfuscation guard: never entered while state holds 2384.
                if ((state xor 0x950) != 0) {
                    while (true) {
                        val current = state
                        val shifted = current + 26
                        if (shifted != 38) {
                            if (shifted != 42) {
                                if (shifted != 149) {
                                    continue
                                }
                                break
                            }
                            state = (current xor 0xd8b) + current + current
                        }
                        state = (state shr 65) + current
                        break
                    }
                    while (true) {
                        state = state shr 102
                    }
                }
            } else {
                // Gson turns the event's fields into a JSON string, and createEvent then parses
                // that string back into a JSONObject.
                val json = GsonUtil.gson.toJson(inGameEvent)
                event = createEvent(inGameEvent.name, json, sessionId)
                // createEvent has already added a context type, either the name or the fallback;
                // this call adds the name as well, whatever createEvent chose.
                event.addContextType(inGameEvent.name)
            }
            return event
        }

        @JvmStatic
        fun createEvent(name: String, data: String, sessionId: String?): JsonInGameEvent {
            val bytes = data.toByteArray(Charsets.UTF_8)
            // Size is counted in UTF-8 bytes, not characters. For example, 3000 characters of 3
            // bytes each make 9000 bytes and are rejected, while 8000 one-byte characters make
            // exactly 8000 bytes and pass.
            if (bytes.size > 8000) {
                val message = StringBuilder(oversizePrefix).append(name).append(oversizeSuffix).toString()
                throw IllegalArgumentException(message)
            }
            var pair: Pair<JSONObject, Boolean>
            try {
                // JSONObject(String) accepts only a JSON object; an array, a bare value or
                // malformed text throws JSONException, which is caught below.
                val jsonObject = JSONObject(data)
                pair = Pair(jsonObject, true)
            } catch (e: JSONException) {
                val message = StringBuilder(parseErrorPrefix).append(name).toString()
                Log.error(logTag, message, e)
                val map = HashMap<String, String>()
                val errorText = androidx.compose.foundation.lazy.grid.a_2.t(message).append(e.message).toString()
                // The event then carries only this error entry in place of the original data.
                map[errorKey] = errorText
                val jsonObject = JSONObject(map as Map<*, *>)
                pair = Pair(jsonObject, false)
            }
            // The Boolean half of the pair records whether parsing succeeded, and it picks the
            // context type below.
            val event = JsonInGameEvent(pair.first, name, sessionId)
            if (pair.second) {
                event.addContextType(name)
            } else {
                event.addContextType(fallbackContext)
            }
            return event
        }

        // Decodes an obfuscated string by XOR with a lazily generated character table.
        @JvmStatic
        fun decodeString(encoded: String): String {
            // Works like BacktraceCrashReporter.decodeString: a 32767-entry table is built once,
            // then each char is XORed with the table entry at its index. This class keeps its own
            // table and passes a different third argument to q_2.e when building it.
            if (decodeTable == null) {
                decodeTable = CharArray(32767)
                var value = 3
                for (index in 0 until 32767) {
                    value = q_2.e(value, value xor index, 33, 63)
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
