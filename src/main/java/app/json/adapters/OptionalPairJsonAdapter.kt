/*
 * Reads and writes an OptionalPair: a required name plus attachments and an image. Each is read
 * after its own rewind, and only when its check on the context and name passes.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.OptionalPair

object OptionalPairJsonAdapter : a_2<OptionalPair> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): OptionalPair {
        var name: String? = null
        while (reader.w(OPTIONS) == 0) {
            name = b1.c.a.fromJson(reader, context)
        }
        if (name == null) throw IllegalStateException(StringDecoder.decode("").toString())
        
        reader.rewind()
        // When the check fails, dim stays null and toJson then writes no attachments, so a failed
        // check and an absent value produce the same output.
        val dim = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), context.d(), name)) Attachments.fromJson(reader, context) else null
        
        reader.rewind()
        val image = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), context.d(), name)) ImageJsonAdapter.read(reader, context) else null
        
        return OptionalPair(name, dim, image)
    }

    override fun toJson(writer: f_2, context: j_2, value: OptionalPair) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, context, value.typename)
        value.attachments?.let { Attachments.toJson(writer, context, it) }
        value.image?.let { ImageJsonAdapter.write(writer, context, it) }
    }
}
