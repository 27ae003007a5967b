package app.json.adapters

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** Reads the fields of a Illustration object as they come (their names and values) and writes them back. */
object IllustrationAdapter : b1.a_2<app.json.adapters.Illustration> {
    override fun fromJson(reader: e_2, context: j_2): app.json.adapters.Illustration {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return app.json.adapters.Illustration(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: app.json.adapters.Illustration) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }

    fun read(reader: e_2, context: j_2): app.json.adapters.Illustration = fromJson(reader, context)

    fun read(reader: JsonReader, context: CustomScalarAdapters): app.json.adapters.Illustration = fromJson(reader, context)

    fun write(writer: f_2, context: j_2, value: app.json.adapters.Illustration) = toJson(writer, context, value)

    fun write(writer: JsonWriter, context: CustomScalarAdapters, value: app.json.adapters.Illustration) = toJson(writer, context, value)
}
