package app.json.adapters

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads the fields of a Code object as they come (their names and values) and writes them back. */
object ContainerValue : b1.a_2<app.model.Code> {
    override fun fromJson(reader: e_2, context: j_2): app.model.Code {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return app.model.Code(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: app.model.Code) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }
}
