package app.records

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads the fields of a [SignatureRecord] as they come (their names and values) and writes them back. */
object SignatureRecordAdapter : b1.a_2<SignatureRecord> {
    override fun fromJson(reader: e_2, context: j_2): SignatureRecord {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return SignatureRecord(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: SignatureRecord) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }

    @JvmStatic
    fun read(reader: e_2, context: j_2): SignatureRecord = fromJson(reader, context)
}
