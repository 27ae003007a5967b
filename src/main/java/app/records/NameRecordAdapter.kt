package app.records

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads the fields of a [NameRecord] as they come (their names and values) and writes them back. */
object NameRecordAdapter : b1.a_2<NameRecord> {
    override fun fromJson(reader: e_2, context: j_2): NameRecord {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return NameRecord(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: NameRecord) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }

    @JvmStatic
    fun read(reader: e_2, context: j_2): NameRecord = fromJson(reader, context)
}
