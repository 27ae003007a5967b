/*
 * A singleton adapter for KeyValuePair with a required key and a nullable value. fromJson reads
 * the key at index 0 through the non-null string adapter and the value at index 1 through b1.c.e.
 * Any other index ends the loop and builds the pair. toJson writes one name, then the key, then
 * the value.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public object PairJsonAdapter : a_2<Any?> {
    @JvmField
    public val fieldNames: List<String> = listOf(StringTable.decode(""),
            StringTable.decode(""))

    public override fun fromJson(reader: e_2, moshi: j_2): KeyValuePair {
        var value: String? = null
        var key: String? = null
        while (true) {
            val index = reader.w(fieldNames)
            if (index != 0) {
                if (index != 1) {
                    // only loads the companion; the value itself is not used
                    val companion: Any = KeyValuePair.Companion
                    // key!! throws NullPointerException if no index-0 field was seen, while a
                    // missing value simply stays null.
                    return KeyValuePair(key!!, value)
                } else {
                    // The result from b1.c.e is stored without a non-null cast, so a null value is
                    // accepted here.
                    value = b1.c.e.fromJson(reader, moshi)
                }
            } else {
                key = b1.c.a.fromJson(reader, moshi) as String
            }
        }
    }

    public override fun toJson(writer: f_2, moshi: j_2, value: Any?) {
        val pair = value as KeyValuePair
        writer.y(StringTable.decode(""))
        val stringAdapter = b1.c.a
        kotlin.collections.unsigned.a_2.n(stringAdapter, writer, moshi, pair.key, "")
        b1.c.e.toJson(writer, moshi, pair.value)
    }
}
