/*
 * Reads and writes NamedOptionals, a required string plus two optional parts that share one JSON
 * object. fromJson first scans for the string and fails if it is absent. It then rewinds twice and
 * lets StringValueAdapter2, then DetailHelpers, each read the object again when a possibleTypes
 * condition holds for that string. toJson writes the string, then lets each non-null part add its
 * own members to the same object.
 */
package app.json.adapters

import app.model.Detail
import app.model.NamedOptionals
import app.model.Summary
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object NamedOptionalsAdapter : Adapter<NamedOptionals> {
    val NAMES: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NamedOptionals {
        var field0: String? = null
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    field0 = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        // A missing key stops here with IllegalStateException, before either optional part is
        // read.
        check(field0 != null) { StringDecoder.decode("") }

        // the optional parts are read again from the start of the same object
        reader.rewind()
        var field1: Summary? = null
        // Evaluated against field0 together with the operation variables; when it is false, field1
        // stays null.
        if (possibleTypes(StringDecoder.decode("")).evaluate(customScalarAdapters.variables(), field0)) {
            field1 = StringValueAdapter2.readStringValue(reader, customScalarAdapters)
        }
        // Needed again because the summary read may have moved the reader; without it,
        // DetailHelpers would start partway through the object.
        reader.rewind()
        var field2: Detail? = null
        if (possibleTypes(StringDecoder.decode("")).evaluate(customScalarAdapters.variables(), field0)) {
            field2 = DetailHelpers.read(reader, customScalarAdapters)
        }

        return NamedOptionals(field0, field1, field2)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NamedOptionals) {
        writer.name(StringDecoder.decode(""))
        StringAdapter.toJson(writer, customScalarAdapters, value.name)

        val v1 = value.summary
        if (v1 != null) {
            StringValueAdapter2.writeStringValue(writer, customScalarAdapters, v1)
        }
        val v2 = value.detail
        if (v2 != null) {
            DetailHelpers.write(writer, customScalarAdapters, v2)
        }
    }
}
