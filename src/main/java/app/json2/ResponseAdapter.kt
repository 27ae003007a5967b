/*
 * Reads and writes TypedRecord, which pairs a type name with a details object. fromJson collects
 * the name while reader.w reports index 0, then rewinds the reader and hands it to
 * RecordDetailsAdapter for the details. toJson does not delegate: it writes the name followed by
 * the four detail fields itself.
 */
package app.json2

import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object ResponseAdapter : a_2<TypedRecord> {

    @JvmField
    var guard = 8542

    override fun fromJson(reader: e_2, customScalarAdapters: j_2): TypedRecord {
        var typeName: String? = null
        // The loop runs only while reader.w returns 0, and the first other result ends it. Each
        // pass overwrites typeName, so the last name read is kept.
        while (reader.w(NAMES) == 0) {
            typeName = c.a.fromJson(reader, customScalarAdapters)
            // Only entered if guard is lowered below its initial value elsewhere.
            if (guard <= 8541) {
                while (true) {
                    val current = guard
                    when (current + 26) {
                        79 -> while (true) {
                            guard = guard * 123 shr 74
                        }
                        258 -> while (true) {
                            guard = guard % 103 * 120
                        }
                        352 -> guard = (current + current) % 47 xor 0x117b
                        358 -> while (true) {
                            guard %= 122
                        }
                    }
                }
            }
        }
        // Throws IllegalStateException when no name was read. Because this check comes before the
        // rewind, details are never parsed for a record without a name.
        val name = checkNotNull(typeName) { StringTable.decode("") }
        // The details are read from the same object again, starting from its beginning.
        reader.rewind()
        val details = RecordDetailsAdapter.fromJson(reader, customScalarAdapters)
        return TypedRecord(name, details)
    }

    /**
     * The detail fields are written in the order firstValue, secondValue, firstText, secondText,
     * directly after the type name.
     */
    override fun toJson(writer: f_2, customScalarAdapters: j_2, value: TypedRecord) {
        writer.y(StringTable.decode(""))
        c.a.toJson(writer, customScalarAdapters, value.typeName)
        val details = value.details
        writer.y(StringTable.decode(""))
        c.c.toJson(writer, customScalarAdapters, details.firstValue)
        writer.y(StringTable.decode(""))
        c.c.toJson(writer, customScalarAdapters, details.secondValue)
        writer.y(StringTable.decode(""))
        c.e.toJson(writer, customScalarAdapters, details.firstText)
        writer.y(StringTable.decode(""))
        c.e.toJson(writer, customScalarAdapters, details.secondText)
    }

    val NAMES = listOf(StringTable.decode(""))
}
