package app.json

import org.json.JSONArray
import org.json.JSONObject

/**
 * A JSON object as the MSL agent builds its bootstrap request and reads the response: values by
 * key (nested objects are DataObjects), written and parsed as JSON text.
 */
class DataObject() {
    @JvmField
    val map: MutableMap<String, Any?> = LinkedHashMap()

    /** Puts [value] under [key] (the shrunk argument order: value first). */
    fun putValue(value: Any?, key: String): DataObject {
        map[key] = value
        return this
    }

    fun getObject(key: String): DataObject =
        map[key] as? DataObject ?: throw IllegalArgumentException("no object under '$key'")

    fun getInt(key: String): Int = when (val v = map[key]) {
        is Number -> v.toInt()
        is String -> v.toInt()
        else -> throw IllegalArgumentException("no int under '$key'")
    }

    fun getLong(key: String): Long = when (val v = map[key]) {
        is Number -> v.toLong()
        is String -> v.toLong()
        else -> throw IllegalArgumentException("no long under '$key'")
    }

    fun getString(key: String): String =
        map[key]?.toString() ?: throw IllegalArgumentException("no string under '$key'")

    fun optString(key: String, fallback: String?): String? = map[key]?.toString() ?: fallback

    fun toJson(): JSONObject {
        val json = JSONObject()
        for ((k, v) in map) json.put(k, toJsonValue(v))
        return json
    }

    override fun toString(): String = toJson().toString()

    companion object {
        private fun toJsonValue(v: Any?): Any? = when (v) {
            null -> JSONObject.NULL
            is DataObject -> v.toJson()
            is List<*> -> JSONArray().also { a -> v.forEach { a.put(toJsonValue(it)) } }
            else -> v
        }

        private fun fromJsonValue(v: Any?): Any? = when (v) {
            JSONObject.NULL -> null
            is JSONObject -> from(v)
            is JSONArray -> (0 until v.length()).map { fromJsonValue(v.get(it)) }
            else -> v
        }

        @JvmStatic
        fun from(json: JSONObject): DataObject {
            val out = DataObject()
            val keys = json.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                out.map[k] = fromJsonValue(json.get(k))
            }
            return out
        }

        /** Parses JSON object text. */
        @JvmStatic
        fun parse(text: String): DataObject = from(JSONObject(text))
    }
}
