package app.json.adapters

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads the fields of a TailValue object as they come (their names and values) and writes them back. */
object Tail : b1.a_2<models.TailValue> {
    override fun fromJson(reader: e_2, context: j_2): models.TailValue {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return models.TailValue(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: models.TailValue) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }
}
