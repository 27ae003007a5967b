package app.json.adapters

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** Reads the fields of a Option object as they come (their names and values) and writes them back. */
object OptionJsonAdapter : b1.a_2<model.Option> {
    override fun fromJson(reader: e_2, context: j_2): model.Option {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return model.Option(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: model.Option) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }
}
