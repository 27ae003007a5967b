/*
 * Converts a HolderWrapper to and from JSON as one field whose HolderValue goes through the
 * adapter composed from HolderValueAdapter, used the same way for reading and writing.
 */
package app.json.adapters

import a8.HolderValue
import a8.HolderWrapper
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object HolderAdapter : a_2<HolderWrapper> {
    val NAMES = listOf(StringDecoder.decode(""))
    override fun fromJson(reader: e_2, moshi: j_2): HolderWrapper {
        var holder: HolderValue? = null
        while (true) {
            val index = reader.w(NAMES)
            // Reading stops at any index but 0; holder stays null when the field never appears and
            // takes the last value when it repeats.
            if (index != 0) break
            holder = c.b(c.c(HolderValueAdapter, true)).fromJson(reader, moshi)
        }
        return HolderWrapper(holder)
    }
    
    override fun toJson(writer: f_2, moshi: j_2, value: HolderWrapper) {
        writer.y(StringDecoder.decode(""))
        c.b(c.c(HolderValueAdapter, true)).toJson(writer, moshi, value.holder)
    }
}
