package app.json.adapters

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** Reads the fields of a DetailedMetadata object as they come (their names and values) and writes them back. */
object DetailedMetadataJsonAdapter : b1.a_2<app.json.adapters.DetailedMetadata> {
    override fun fromJson(reader: e_2, context: j_2): app.json.adapters.DetailedMetadata {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return app.json.adapters.DetailedMetadata(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: app.json.adapters.DetailedMetadata) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }
}
