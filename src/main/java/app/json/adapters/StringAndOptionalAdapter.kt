/*
 * Converts OptionalValue2, a required string plus optional Attachments, to and from one JSON
 * object. fromJson finds the string, rewinds, and lets AttachmentsAdapter read the same object
 * when a possibleTypes condition holds for the string. toJson writes the string and, when
 * attachments exist, lets AttachmentsAdapter add its members beside it.
 */
package app.json.adapters

import app.json2.Attachments
import app.json2.AttachmentsAdapter
import app.model.OptionalValue2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object StringAndOptionalAdapter : Adapter<OptionalValue2> {
    val NAMES: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OptionalValue2 {
        var field0: String? = null
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    field0 = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        // Throws IllegalStateException when the key never appeared, so the rewind and the
        // condition below always see a non-null string.
        check(field0 != null) { StringDecoder.decode("") }
        // Rewinding works only on a buffered reader, such as the one obj(true) creates.
        reader.rewind()
        var field1: Attachments? = null
        if (possibleTypes(StringDecoder.decode("")).evaluate(customScalarAdapters.variables(), field0)) {
            field1 = AttachmentsAdapter.read(reader, customScalarAdapters)
        }
        return OptionalValue2(field0, field1)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OptionalValue2) {
        writer.name(StringDecoder.decode(""))
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
        val v = value.attachments
        if (v != null) {
            AttachmentsAdapter.write(writer, customScalarAdapters, v)
        }
    }
}
