/*
 * Reads and writes a SimpleValue with one required text field. readValue keeps the last string
 * read at index 0, and writeValue writes one name followed by the text.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public abstract class ValueJsonAdapter() : a_2<Any?> {
    public companion object {
        @JvmField
        public val fieldNames: List<String> = listOf(StringTable.decode(""))

        @JvmStatic
        public fun readValue(reader: e_2, moshi: j_2): SimpleValue {
            var s: String? = null
            while (reader.w(fieldNames) == 0) {
                s = b1.c.a.fromJson(reader, moshi) as String
            }
            // only loads the companion; the value itself is not used
            val companion: Any = SimpleValue.Companion
            // s!! throws NullPointerException when no index-0 field was read, since the loop
            // leaves s null.
            return SimpleValue(s!!)
        }

        @JvmStatic
        public fun writeValue(writer: f_2, moshi: j_2, value: SimpleValue) {
            writer.y(StringTable.decode(""))
            b1.c.a.toJson(writer, moshi, value.text)
        }
    }
}
