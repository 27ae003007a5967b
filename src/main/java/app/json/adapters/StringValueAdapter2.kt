/*
 * Reads and writes a SimpleValue holding one required string, through companion functions. The
 * overloads taking Apollo's JsonReader, JsonWriter and CustomScalarAdapters wrap their arguments
 * with e_2.of, f_2.of and j_2.of. They then forward to the e_2, f_2 and j_2 versions, which run
 * the field loop and the write.
 */
package app.json.adapters

import a8.SimpleValue
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

abstract class StringValueAdapter2 : a_2<SimpleValue> {

    companion object {
        /**
         * Overload resolution picks the e_2 version below from the wrapped argument types, so this
         * call does not recurse into itself.
         */
        fun readStringValue(reader: com.apollographql.apollo3.api.json.JsonReader, adapters: com.apollographql.apollo3.api.CustomScalarAdapters): SimpleValue = readStringValue(e_2.of(reader), j_2.of(adapters))

        fun writeStringValue(writer: com.apollographql.apollo3.api.json.JsonWriter, adapters: com.apollographql.apollo3.api.CustomScalarAdapters, value: SimpleValue) = writeStringValue(f_2.of(writer), j_2.of(adapters), value)

        val NAMES = listOf(StringDecoder.decode(""))

        fun readStringValue(reader: e_2, moshi: j_2): SimpleValue {
            var text: String? = null
            while (true) {
                when (reader.w(NAMES)) {
                    0 -> text = c.a.fromJson(reader, moshi)
                    else -> break
                }
            }
            // The !! throws a NullPointerException when the field was never read; a repeated field
            // keeps the last string.
            return SimpleValue(text!!)
        }

        fun writeStringValue(writer: f_2, moshi: j_2, value: SimpleValue) {
            writer.y(StringDecoder.decode(""))
            c.a.toJson(writer, moshi, value.text)
        }
    }
}
