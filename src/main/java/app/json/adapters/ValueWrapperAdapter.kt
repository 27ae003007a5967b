/*
 * Converts a ValueWrapper to and from JSON as one field whose PairValue is read and written
 * through the adapter composed from OptionalPairAdapter.
 */
package app.json.adapters

import a8.PairValue
import a8.ValueWrapper
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object ValueWrapperAdapter : a_2<ValueWrapper> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): ValueWrapper {
        var pairValue: PairValue? = null
        while (true) {
            val index = reader.w(NAMES)
            // Reading ends at any index other than 0; pairValue stays null if the field is absent
            // and takes the last value if it repeats.
            if (index != 0) break
            pairValue = c.b(c.c(OptionalPairAdapter, true)).fromJson(reader, moshi)
        }
        return ValueWrapper(pairValue)
    }
    
    override fun toJson(writer: f_2, moshi: j_2, value: ValueWrapper) {
        writer.y(StringDecoder.decode(""))
        c.b(c.c(OptionalPairAdapter, true)).toJson(writer, moshi, value.pairValue)
    }
}
