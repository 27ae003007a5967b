/*
 * Handles Wrapped with the same pattern: a required string, then an Info part that InfoHelpers
 * reads from the same object only when a possibleTypes condition holds for that string. Writing
 * emits the string and, if info is non-null, InfoHelpers writes its members into the same object.
 */
package app.json.adapters

import app.model.Info
import app.model.Wrapped
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object StringAndOptionalObjectAdapter : Adapter<Wrapped> {
    val NAMES: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Wrapped {
        var field0: String? = null
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    field0 = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        check(field0 != null) { StringDecoder.decode("") }
        reader.rewind()
        var field1: Info? = null
        // If the condition is false, info stays null even when matching keys are present in the
        // object.
        if (possibleTypes(StringDecoder.decode("")).evaluate(customScalarAdapters.variables(), field0)) {
            field1 = InfoHelpers.read(reader, customScalarAdapters)
        }
        return Wrapped(field0, field1)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Wrapped) {
        writer.name(StringDecoder.decode(""))
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        // No name is written before InfoHelpers.write, so its members land beside the string
        // rather than in a nested object.
        val v = value.info
        if (v != null) {
            InfoHelpers.write(writer, customScalarAdapters, v)
        }
    }
}
