/*
 * Reads and writes a ScoreData: a required name, plus a state that is read only when a check on
 * the context and that name passes.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.ScoreData

object NameWithOptionalJsonAdapter : a_2<ScoreData> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): ScoreData {
        var name: String? = null
        while (reader.w(OPTIONS) == 0) {
            name = b1.c.a.fromJson(reader, context)
        }
        // A missing name fails here, before the rewind and the conditional state read are reached.
        if (name == null) throw IllegalStateException(StringDecoder.decode("").toString())
        
        reader.rewind()
        val state = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), context.d(), name)) StateJsonAdapter.fromJson(reader, context) else null
        return ScoreData(name, state)
    }

    override fun toJson(writer: f_2, context: j_2, value: ScoreData) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, context, value.typename)
        // A null state writes nothing, which matches the null that fromJson returns when the check
        // fails.
        value.state?.let { StateJsonAdapter.toJson(writer, context, it) }
    }
}
