package app.json2

import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** Reads the fields of a RecordPart object as they come (their names and values) and writes them back. */
object RecordPartAdapter : b1.a_2<app.json2.RecordPart> {
    @JvmField
    val fieldNames: List<String> = listOf(StringTable.decode(""))

    override fun fromJson(reader: e_2, context: j_2): app.json2.RecordPart {
        val fields = LinkedHashMap<String, Any?>()
        while (reader.hasNext()) {
            val fieldName = reader.nextName()
            fields[fieldName] = b1.c.h.fromJson(reader, context)
        }
        return app.json2.RecordPart(fields)
    }

    override fun toJson(writer: f_2, context: j_2, value: app.json2.RecordPart) {
        for ((fieldName, fieldValue) in value.fields) {
            writer.y(fieldName)
            b1.c.h.toJson(writer, context, fieldValue)
        }
    }

    fun read(reader: e_2, context: j_2): app.json2.RecordPart = fromJson(reader, context)

    fun read(reader: JsonReader, context: CustomScalarAdapters): app.json2.RecordPart = fromJson(reader, context)

    fun write(writer: f_2, context: j_2, value: app.json2.RecordPart) = toJson(writer, context, value)

    fun write(writer: JsonWriter, context: CustomScalarAdapters, value: app.json2.RecordPart) = toJson(writer, context, value)
}
