/*
 * Maps StringHolder to and from a JSON object with a single nullable string member.
 */
package app.json.adapters

import app.model.StringHolder
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StringHolderAdapter : Adapter<StringHolder> {
    val NAMES: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringHolder {
        var field: String? = null
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    // A missing key and an explicit JSON null both give a null value. If the key
                    // repeats, the last value wins.
                    field = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        return StringHolder(field)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringHolder) {
        // A null value is written as JSON null, so the member is always present in the output.
        writer.name(StringDecoder.decode(""))
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
