package app.json.adapters

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** Reads the fields of a SecondOption object as they come (their names and values) and writes them back. */
object SecondOptionAdapter : b1.a_2<app.json.adapters.SecondOption> {
    override fun fromJson(reader: e_2, context: j_2): app.json.adapters.SecondOption {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return app.json.adapters.SecondOption(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: app.json.adapters.SecondOption) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }

    fun readOptValue(reader: e_2, context: j_2): app.json.adapters.SecondOption = fromJson(reader, context)

    fun readOptValue(reader: JsonReader, context: CustomScalarAdapters): app.json.adapters.SecondOption = fromJson(reader, context)

    fun writeOptValue(writer: f_2, context: j_2, value: app.json.adapters.SecondOption) = toJson(writer, context, value)

    fun writeOptValue(writer: JsonWriter, context: CustomScalarAdapters, value: app.json.adapters.SecondOption) = toJson(writer, context, value)
}
