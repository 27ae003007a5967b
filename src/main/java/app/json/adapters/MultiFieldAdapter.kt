/*
 * Maps a NestedValue to a JSON object of eight optional members and back. fromJson scans the keys,
 * stores each value by its index in NAMES, and builds NestedValue when the scan ends. toJson
 * writes the same eight values in that index order. FlagsJsonAdapter and RecordAdapter handle the
 * two nested objects, SwitchingJsonAdapter handles the next two values, and the nullable Boolean
 * adapter handles the last four. Every field may be null, so a missing key leaves its field null.
 */
package app.json.adapters

import app.model.Flags
import app.model.NestedValue
import app.model.Record
import app.codec.SwitchingJsonAdapter
import app.constants.Currency
import app.constants.Region
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MultiFieldAdapter : Adapter<NestedValue> {
    /**
     * Each entry's position is its selector in fromJson: position 0 feeds field0, and so on up to
     * position 7 for field7. Reordering entries therefore reassigns values to different fields.
     */
    val NAMES: List<String> =
        listOf(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NestedValue {
        var field0: Flags? = null
        var field1: Record? = null
        var field2: Region? = null
        var field3: Currency? = null
        var field4: Boolean? = null
        var field5: Boolean? = null
        var field6: Boolean? = null
        var field7: Boolean? = null
        // Loops until selectName returns something other than 0 to 7. A key seen twice keeps its
        // last value, and a key never seen stays null.
        while (true) {
            when (reader.selectName(NAMES)) {
                0 -> {
                    field0 = FlagsJsonAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                }
                1 -> {
                    field1 = RecordAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                }
                2 -> {
                    // The cast needs tenAdapter to yield a Region or null; any other type makes
                    // the cast throw ClassCastException.
                    field2 = SwitchingJsonAdapter.tenAdapter.nullable().fromJson(reader, customScalarAdapters) as Region?
                }
                3 -> {
                    // The same rule applies here: twentyAdapter must yield a Currency or null.
                    field3 = SwitchingJsonAdapter.twentyAdapter.nullable().fromJson(reader, customScalarAdapters) as Currency?
                }
                4 -> {
                    field4 = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                }
                5 -> {
                    field5 = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                }
                6 -> {
                    field6 = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                }
                7 -> {
                    field7 = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }
        // The arguments are positional, so field0 through field7 reach NestedValue's parameters
        // strictly by position.
        return NestedValue(field0, field1, field2, field3, field4, field5, field6, field7)
    }

    /**
     * Writes member names and values in pairs. A null value is written as JSON null rather than
     * skipped, so the output always has eight members.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NestedValue) {
        writer.name(StringDecoder.decode(""))
        FlagsJsonAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.flags)
        writer.name(StringDecoder.decode(""))
        RecordAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.record)
        writer.name(StringDecoder.decode(""))
        SwitchingJsonAdapter.tenAdapter.nullable().toJson(writer, customScalarAdapters, value.region)
        writer.name(StringDecoder.decode(""))
        SwitchingJsonAdapter.twentyAdapter.nullable().toJson(writer, customScalarAdapters, value.currency)
        writer.name(StringDecoder.decode(""))
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.enabledA)
        writer.name(StringDecoder.decode(""))
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.enabledB)
        writer.name(StringDecoder.decode(""))
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.enabledC)
        writer.name(StringDecoder.decode(""))
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.enabledD)
    }
}
