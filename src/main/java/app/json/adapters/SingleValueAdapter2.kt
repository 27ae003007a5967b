package app.json.adapters

import b1.j_2
import f1.e_2
import f1.f_2

/** Reads the fields of a FirstOption object as they come (their names and values) and writes them back. */
object SingleValueAdapter2 : b1.a_2<model.FirstOption> {
    override fun fromJson(reader: e_2, context: j_2): model.FirstOption {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return model.FirstOption(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: model.FirstOption) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }

    fun readOptValue(reader: e_2, context: j_2): model.FirstOption = fromJson(reader, context)

    fun writeOptValue(writer: f_2, context: j_2, value: model.FirstOption) = toJson(writer, context, value)
}
