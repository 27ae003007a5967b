package app.json.adapters

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads the fields of a PageData object as they come (their names and values) and writes them back. */
object Page : b1.a_2<models.PageData> {
    override fun fromJson(reader: e_2, context: j_2): models.PageData {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return models.PageData(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: models.PageData) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }
}
