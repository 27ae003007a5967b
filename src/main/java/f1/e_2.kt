package f1

import com.apollographql.apollo3.api.json.JsonReader

/**
 * Shrinker name of Apollo 3's JsonReader (com.apollographql.apollo3.api.json.JsonReader).
 * Its one renamed member, [w], is Apollo's selectName; everything else is the reader's own.
 */
interface e_2 : json.JsonReader {
    /** Apollo's selectName: index of the next name in [names], or -1 once the object has no more names. */
    fun w(names: List<String>): Int = selectName(names)

    companion object {
        /** The reader itself when it already is one, else a thin view of Apollo's reader. */
        @JvmStatic
        fun of(reader: JsonReader): e_2 = reader as? e_2 ?: Of(reader)
    }

    private class Of(val reader: JsonReader) : e_2, JsonReader by reader
}
