/*
 * Represents a tracking record whose fields are written once, at construction, into a JSON
 * payload. Both toJSONObject and toString return that payload. Equality and hashing compare the
 * constructor fields, not the payload. A companion decoder produces the payload's key names from
 * encoded strings, using a table that is built on first use.
 */
package tracking

import androidx.fragment.app.q_2

import com.netflix.cl.model.TrackingInfo

import org.json.JSONObject

class TrackingEvent(
    val kind: Int,
    val source: String,
    val target: String,
    val start: Int,
    val end: Int,
    val position: Int?,
    val message: String?,
) : TrackingInfo {
    /**
     * Only init fills this object, and toJSONObject returns the same object, so a caller's changes
     * to it also show up in toString.
     */
    val payload = JSONObject()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingEvent) return false

        if (kind != other.kind) return false
        if (source != other.source) return false
        if (target != other.target) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (position != other.position) return false
        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kind
        result = 31 * result + source.hashCode()
        result = 31 * result + target.hashCode()
        result = 31 * result + start
        result = 31 * result + end
        // A null position and a position of 0 hash the same, but equals still tells them apart.
        result = 31 * result + (position ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toJSONObject(): JSONObject {
        return payload
    }

    override fun toString(): String {
        return payload.toString()
    }

    companion object {
        var decodeTable: CharArray? = null

        // Decodes an obfuscated string against a lazily built, shared key table.
        @JvmStatic
        fun decrypt(str: String): String {
            // Unlike ConstantProvider, this stores the table before filling it and passes 33
            // instead of 10 to q_2.e.
            val table = decodeTable ?: CharArray(32767).also { created ->
                decodeTable = created
                var acc = 3
                for (index in 0..32766) {
                    created[index] = q_2.e(acc, acc xor index, 33, 63).also { acc = it }.toChar()
                }
            }
            val output = CharArray(str.length)
            val chars: CharArray = str.toCharArray()
            for (index in str.indices) {
                output[index] = (chars[index].code xor table[index].code).plus(output[index].code).toChar()
            }
            return String(output)
        }
    }

    init {
        payload.put(decrypt(""), kind)
        payload.put(decrypt(""), source)
        payload.put(decrypt(""), target)
        payload.put(decrypt(""), start)
        payload.put(decrypt(""), end)
        // Optional fields are added only when non-null, so a missing message or position leaves
        // its key out of the JSON.
        message?.let { payload.put(decrypt(""), it) }
        position?.let { payload.put(decrypt(""), it) }
    }
}
