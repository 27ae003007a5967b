/*
 * The companion holds helpers that read and write a StringWrapper as a JSON object with one
 * nullable string member; the abstract class itself declares nothing else.
 */
package app.json.adapters

import app.model.StringWrapper
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

abstract class StringWrapperAdapterHelper : Adapter<StringWrapper> {
    companion object {
        val NAMES: List<String> = listOf(StringDecoder.decode(""))

        fun readWrapper(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringWrapper {
            var value: String? = null
            while (true) {
                when (reader.selectName(NAMES)) {
                    0 -> {
                        // A missing key and a JSON null both leave value null; absence raises no
                        // error.
                        value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> break
                }
            }
            return StringWrapper(value)
        }

        fun writeWrapper(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, stringWrapper: StringWrapper) {
            writer.name(StringDecoder.decode(""))
            // A null value is written as an explicit JSON null, so the member always appears.
            NullableStringAdapter.toJson(writer, customScalarAdapters, stringWrapper.value)
        }
    }
}
