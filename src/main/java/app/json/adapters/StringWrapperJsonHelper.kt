/*
 * The companion holds helpers that read and write an Attachment as a JSON object with one nullable
 * string member. The overloads taking a context call readWrapper or writeWrapper again, passing
 * context.adapters in place of the context.
 */
package app.json.adapters

import app.model.Attachment
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

abstract class StringWrapperJsonHelper : Adapter<Attachment> {
    companion object {
        fun readWrapper(reader: f1.e_2, context: b1.j_2): Attachment = readWrapper(reader, context.adapters)

        fun writeWrapper(writer: f1.f_2, context: b1.j_2, attachment: Attachment) = writeWrapper(writer, context.adapters, attachment)

        val NAMES: List<String> = listOf(StringDecoder.decode(""))

        /**
         * A missing key and a JSON null both give a null value, and a repeated key keeps its last
         * value.
         */
        fun readWrapper(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Attachment {
            var value: String? = null
            while (true) {
                when (reader.selectName(NAMES)) {
                    0 -> {
                        value = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> break
                }
            }
            return Attachment(value)
        }

        fun writeWrapper(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, attachment: Attachment) {
            writer.name(StringDecoder.decode(""))
            // Null is written as JSON null rather than omitted, so the member is always present.
            NullableStringAdapter.toJson(writer, customScalarAdapters, attachment.value)
        }
    }
}
