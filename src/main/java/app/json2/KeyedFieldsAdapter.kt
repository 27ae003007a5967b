package app.json2

import app.json.adapters.RecordFieldsAdapter
import b1.j_2
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/** The fragment adapter KeyedValueAdapter names: RecordFieldsAdapter's reading and writing of [KeyedFields]. */
object KeyedFieldsAdapter : b1.a_2<KeyedFields> {
    override fun fromJson(reader: e_2, context: j_2): KeyedFields = RecordFieldsAdapter.read(reader, context)

    override fun toJson(writer: f_2, context: j_2, value: KeyedFields) = RecordFieldsAdapter.write(writer, context, value)

    fun readValue(reader: e_2, context: j_2): KeyedFields = fromJson(reader, context)

    fun readValue(reader: JsonReader, context: CustomScalarAdapters): KeyedFields = fromJson(reader, context)

    /** Writes the fragment's fields when the value holds it (KeyedJsonAdapter's values may not). */
    fun writeValue(writer: f_2, context: j_2, value: KeyedFields?) {
        if (value != null) toJson(writer, context, value)
    }

    fun writeValue(writer: JsonWriter, context: CustomScalarAdapters, value: KeyedFields?) = writeValue(f_2.of(writer), j_2.of(context), value)
}
