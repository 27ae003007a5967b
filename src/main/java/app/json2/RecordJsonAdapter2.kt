/*
 * Reads and writes a record made of a type string, an integer, a label, an optional note, an
 * optional container list and a part. readRecord maps indexes 0 to 4 onto those fields. Any other
 * index ends the loop; it then requires the type string, rewinds and reads the part through
 * RecordPartAdapter before building the RecordValue. writeRecord writes the fields in the same
 * order and ends with RecordPartAdapter.write.
 */
package app.json2

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2

public abstract class RecordJsonAdapter2() : a_2<Any?> {
    public companion object {
        @JvmField
        public val fieldNames: List<String> = listOf(StringTable.decode(""),
                StringTable.decode(""), StringTable.decode(""), StringTable.decode(""),
                StringTable.decode(""))

        @JvmStatic
        public fun readRecord(reader: e_2, moshi: j_2): RecordValue {
            var s: String? = null
            var integer: Int? = null
            var label: String? = null
            var note: String? = null
            var list: List<Any?>? = null
            while (true) {
                val index = reader.w(fieldNames)
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    // Only the type string gets this IllegalStateException check;
                                    // integer and label are checked by !! when the value is built.
                                    if (s == null) throw IllegalStateException(StringTable.decode("").toString())
                                    reader.rewind()
                                    val part = RecordPartAdapter.read(reader,
                                            moshi)
                                    // only loads the companion; the value itself is not used
                                    val companion: Any = RecordValue.Companion
                                    // Example: input holding only the type and the integer passes
                                    // the check above, but label!! then throws
                                    // NullPointerException; note and list may stay null.
                                    return RecordValue(s, integer!!, label!!, note, list, part)
                                } else {
                                    // The list adapter is nested exactly as in writeRecord, so
                                    // both directions wrap ContainerAdapter the same way.
                                    list =
                                            b1.c.b(b1.c.a(b1.c.b(b1.c.c(ContainerAdapter, false)))).fromJson(reader,
                                            moshi) as List<Any?>?
                                }
                            } else {
                                note = b1.c.e.fromJson(reader, moshi) as String?
                            }
                        } else {
                            label = b1.c.a.fromJson(reader, moshi) as String
                        }
                    } else {
                        // The non-null Int cast fails if the integer adapter yields null.
                        integer = b1.c.b.fromJson(reader, moshi) as Int
                    }
                } else {
                    s = b1.c.a.fromJson(reader, moshi) as String
                }
            }
        }

        @JvmStatic
        public fun writeRecord(
          writer: f_2,
          moshi: j_2,
          value: RecordValue,
        ) {
            writer.y(StringTable.decode(""))
            val stringAdapter = b1.c.a
            kotlin.collections.unsigned.a_2.n(stringAdapter, writer, moshi, value.typeName, "")
            b1.c.b.toJson(writer, moshi, value.count)
            writer.y(StringTable.decode(""))
            kotlin.collections.unsigned.a_2.n(stringAdapter, writer, moshi, value.label, "")
            kotlin.collections.unsigned.a_2.p(b1.c.e, writer, moshi, value.note, "")
            b1.c.b(b1.c.a(b1.c.b(b1.c.c(ContainerAdapter, false)))).toJson(writer, moshi,
                    value.items as List<ContainerFields?>?)
            // only loads the part adapter's field names; the value itself is not used
            val partFieldNames = RecordPartAdapter.fieldNames
            RecordPartAdapter.write(writer, moshi, value.part)
        }
    }
}
