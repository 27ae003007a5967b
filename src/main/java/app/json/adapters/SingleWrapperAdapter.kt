/*
 * Converts a SingleWrapper to and from JSON as one field whose CompositeRecord goes through the
 * adapter composed from CompositeAdapter in both directions.
 */
package app.json.adapters

import a8.CompositeRecord
import a8.SingleWrapper
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object SingleWrapperAdapter : a_2<SingleWrapper> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): SingleWrapper {
        var record: CompositeRecord? = null
        while (true) {
            val index = reader.w(NAMES)
            // Any other index stops reading, so a missing field yields a null record and a
            // repeated one keeps the last read.
            if (index != 0) break
            record = c.b(c.c(CompositeAdapter, true)).fromJson(reader, moshi)
        }
        return SingleWrapper(record)
    }
    
    override fun toJson(writer: f_2, moshi: j_2, value: SingleWrapper) {
        writer.y(StringDecoder.decode(""))
        c.b(c.c(CompositeAdapter, true)).toJson(writer, moshi, value.record)
    }
}
