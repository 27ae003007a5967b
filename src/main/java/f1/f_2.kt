package f1

import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Shrinker name of Apollo 3's JsonWriter (com.apollographql.apollo3.api.json.JsonWriter).
 * Renamed members: [y] is Apollo's name(String), [m] its value(String).
 */
interface f_2 : JsonWriter {
    fun y(name: String): f_2 {
        name(name)
        return this
    }

    fun m(value: String): f_2 {
        value(value)
        return this
    }

    companion object {
        /** The writer itself when it already is one, else a thin view of Apollo's writer. */
        @JvmStatic
        fun of(writer: JsonWriter): f_2 = writer as? f_2 ?: Of(writer)
    }

    private class Of(val writer: JsonWriter) : f_2, JsonWriter by writer
}
