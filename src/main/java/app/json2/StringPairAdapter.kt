/*
 * Reads and writes StringPair as two optional strings. The index that reader.w returns for
 * fieldNames picks the field: 0 sets first, 1 sets second, and any other value ends reading.
 */
package app.json2

import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object StringPairAdapter : a_2<StringPair> {

    override fun fromJson(reader: e_2, customScalarAdapters: j_2): StringPair {
        var first: String? = null
        var second: String? = null
        while (true) {
            // Both fields may stay null, so input carrying neither field still yields a StringPair
            // instead of failing.
            when (reader.w(fieldNames)) {
                0 -> first = c.e.fromJson(reader, customScalarAdapters)
                1 -> second = c.e.fromJson(reader, customScalarAdapters)
                else -> return StringPair(first, second)
            }
        }
    }

    override fun toJson(writer: f_2, customScalarAdapters: j_2, value: StringPair) {
        writer.y(StringTable.decode(""))
        c.e.toJson(writer, customScalarAdapters, value.first)
        writer.y(StringTable.decode(""))
        c.e.toJson(writer, customScalarAdapters, value.second)
    }

    val fieldNames = listOf(StringTable.decode(""), StringTable.decode(""))
}
