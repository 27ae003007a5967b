/*
 * The companion holds helpers that convert a StringPair to and from two members of a JSON object;
 * the class itself declares nothing else. The overloads taking a context call readPair or
 * writePair again, passing context.adapters in place of the context.
 */
package app.json.adapters

import app.model.StringPair
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

abstract class PairStringAdapter : Adapter<StringPair> {
    companion object {
        fun readPair(reader: f1.e_2, context: b1.j_2): StringPair = readPair(reader, context.adapters)

        fun writePair(writer: f1.f_2, context: b1.j_2, f: StringPair) = writePair(writer, context.adapters, f)

        val NAMES: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

        /**
         * The first key is required: if it never appears, f1 stays null and f1!! throws
         * NullPointerException. The second key may be missing or null.
         */
        fun readPair(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringPair {
            var f1: String? = null
            var f2: String? = null
            while (true) {
                when (reader.selectName(NAMES)) {
                    0 -> {
                        f1 = StringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    1 -> {
                        f2 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    }
                    else -> break
                }
            }
            return StringPair(f1!!, f2)
        }

        /**
         * Writes both members in order; the second is written as JSON null when absent.
         */
        fun writePair(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, f: StringPair) {
            writer.name(StringDecoder.decode(""))
            StringAdapter.toJson(writer, customScalarAdapters, f.first)
            writer.name(StringDecoder.decode(""))
            NullableStringAdapter.toJson(writer, customScalarAdapters, f.second)
        }
    }
}
