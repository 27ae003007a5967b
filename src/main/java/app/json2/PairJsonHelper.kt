/*
 * Reads and writes KeyValuePair as JSON; the key is required and the value may be null.
 */
package app.json2

import b1.j_2
import f1.e_2
import f1.f_2

object PairJsonHelper {
    val optionNames = listOf(StringTable.decode(""), StringTable.decode(""))
    fun readPair(reader: e_2, adapters: j_2): KeyValuePair {
        var value: String? = null
        var key: String? = null
        while (true) {
            when (reader.w(optionNames)) {
                // Index 0 fills key and index 1 fills value, even though value is declared first.
                // A missing key throws NullPointerException at key!! when the loop ends.
                0 -> key = b1.c.a.fromJson(reader, adapters)
                1 -> value = b1.c.e.fromJson(reader, adapters)
                else -> return KeyValuePair(key!!, value)
            }
        }
    }

    fun writePair(writer: f_2, adapters: j_2, value: KeyValuePair) {
        writer.y(StringTable.decode(""))
        kotlin.collections.unsigned.a_2.n(b1.c.a, writer, adapters, value.key, "")
        // The nullable value is passed straight to b1.c.e, the same adapter that reads it.
        b1.c.e.toJson(writer, adapters, value.value)
    }
}
