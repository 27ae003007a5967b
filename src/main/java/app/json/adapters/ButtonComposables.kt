package app.json.adapters

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads the fields of a Event object as they come (their names and values) and writes them back. */
object ButtonComposables : b1.a_2<model.Event> {
    override fun fromJson(reader: e_2, context: j_2): model.Event {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return model.Event(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: model.Event) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }
}
