package b1

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import f1.e_2
import f1.f_2

/**
 * Shrinker name of Apollo 3's Adapter<T>. The project's adapters implement the shrinker-named
 * pair (reader [e_2], writer [f_2], context [j_2]); Apollo's own signatures hand on to them, so
 * every a_2 is an Apollo Adapter that Apollo's operations and composite adapters can run.
 */
interface a_2<T> : Adapter<T> {
    fun fromJson(reader: e_2, context: j_2): T

    fun toJson(writer: f_2, context: j_2, value: T)

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T =
        fromJson(e_2.of(reader), j_2.of(customScalarAdapters))

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) =
        toJson(f_2.of(writer), j_2.of(customScalarAdapters), value)
}
