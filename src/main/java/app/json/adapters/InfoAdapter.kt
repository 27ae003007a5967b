package app.json.adapters

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** Reads the fields of a Info object as they come (their names and values) and writes them back. */
object InfoAdapter : b1.a_2<app.model.Info> {
    override fun fromJson(reader: e_2, context: j_2): app.model.Info {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return app.model.Info(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: app.model.Info) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }

    fun read(reader: e_2, context: j_2): app.model.Info = fromJson(reader, context)

    fun read(reader: JsonReader, context: CustomScalarAdapters): app.model.Info = fromJson(reader, context)

    fun write(writer: f_2, context: j_2, value: app.model.Info) = toJson(writer, context, value)

    fun write(writer: JsonWriter, context: CustomScalarAdapters, value: app.model.Info) = toJson(writer, context, value)
}
