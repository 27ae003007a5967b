/*
 * Converts an OptionalWrapper to and from JSON as one field whose OptionalPair is read and written
 * through the adapter composed from OptionalFieldsJsonAdapter.
 */
package app.json.adapters

import a8.OptionalPair
import a8.OptionalWrapper
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object OptionalWrapperAdapter : a_2<OptionalWrapper> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): OptionalWrapper {
        var pair: OptionalPair? = null
        while (true) {
            val index = reader.w(NAMES)
            // Any index other than 0 ends the loop; without the field pair stays null, and a
            // repeated field keeps the last value.
            if (index != 0) break
            pair = c.b(c.c(OptionalFieldsJsonAdapter, true)).fromJson(reader, moshi)
        }
        return OptionalWrapper(pair)
    }
    
    override fun toJson(writer: f_2, moshi: j_2, value: OptionalWrapper) {
        writer.y(StringDecoder.decode(""))
        c.b(c.c(OptionalFieldsJsonAdapter, true)).toJson(writer, moshi, value.pair)
    }
}
