/*
 * Reads and writes a TaggedValue made of a required string key and optional TaggedData, through
 * companion functions. readTagged routes index 0 to c.a and index 1 to the adapter composed from
 * ProfileGateStore, and stops at any other index.
 */
package app.json.adapters

import a8.TaggedData
import a8.TaggedValue
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

abstract class TaggedValueAdapter : a_2<TaggedValue> {
    companion object {
        val NAMES = listOf(StringDecoder.decode(""), StringDecoder.decode(""))
    
        fun readTagged(reader: e_2, moshi: j_2): TaggedValue {
            var key: String? = null
            var data: TaggedData? = null
            while (true) {
                when (reader.w(NAMES)) {
                    0 -> key = c.a.fromJson(reader, moshi)
                    1 -> data = c.b(c.c(ProfileGateStore, true)).fromJson(reader, moshi)
                    else -> break
                }
            }
            // A missing key field makes !! throw a NullPointerException, while a missing data
            // field leaves data null.
            return TaggedValue(key!!, data)
        }

        fun writeTagged(writer: f_2, moshi: j_2, value: TaggedValue) {
            writer.y(StringDecoder.decode(""))
            androidx.fragment.app.q_2.s(c.a, writer, moshi, value.key, "")
            // Data goes through the same composed adapter that readTagged uses, so changing one
            // side requires changing the other.
            c.b(c.c(ProfileGateStore, true)).toJson(writer, moshi, value.data)
        }
    }
}
