/*
 * Reads and writes an Optional made of a required name and two optional parts, loaded and tail.
 * Each part is read after its own rewind, and only when its check on the context and name passes.
 * toJson writes only the non-null parts, loaded before tail.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.Optional

object OptionalFieldsJsonAdapter : a_2<Optional> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): Optional {
        var name: String? = null
        while (reader.w(OPTIONS) == 0) {
            name = b1.c.a.fromJson(reader, context)
        }
        // A name that was never read throws IllegalStateException before either optional part is
        // tried.
        if (name == null) throw IllegalStateException(StringDecoder.decode("").toString())
        
        reader.rewind()
        val loaded = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), context.d(), name)) OptionalLoader.fromJson(reader, context) else null
        
        reader.rewind()
        // This check runs on its own, separate from the loaded result, so tail can be present
        // while loaded is null.
        val tail = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), context.d(), name)) Tail.fromJson(reader, context) else null
        
        return Optional(name, loaded, tail)
    }

    override fun toJson(writer: f_2, context: j_2, value: Optional) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, context, value.typename)
        value.loaded?.let { OptionalLoader.toJson(writer, context, it) }
        value.tail?.let { Tail.toJson(writer, context, it) }
    }
}
