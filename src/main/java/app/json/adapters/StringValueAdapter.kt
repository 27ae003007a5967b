/*
 * Maps StringValue to and from a JSON object with one required string member.
 */
package app.json.adapters

import app.model.StringValue
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object StringValueAdapter : Adapter<StringValue> {
    val NAMES: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringValue {
        var e: String? = null
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    e = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        // A missing key leaves e null, and e!! then throws NullPointerException rather than
        // building a value.
        return StringValue(e!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, stringValue: StringValue) {
        writer.name(StringDecoder.decode(""))
        // The value must be non-null when writing. Otherwise !! throws NullPointerException after
        // the member name has already been written.
        StringAdapter.toJson(writer, customScalarAdapters, stringValue.value!!)
    }
}
