/*
 * Reads and writes a ChapterHolder made of a required typename and three optional parts: a button
 * size, a quote and a section. fromJson first reads the typename. Then, for each part, it calls
 * rewind and reads the part only when that part's own check on the context and typename passes.
 * toJson writes the typename, then each non-null part in the same order.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.ChapterHolder

object NamedItemJsonAdapter : a_2<ChapterHolder> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): ChapterHolder {
        var typename: String? = null
        while (reader.w(OPTIONS) == 0) {
            typename = b1.c.a.fromJson(reader, context)
        }
        if (typename == null) throw IllegalStateException(StringDecoder.decode("").toString())
        
        // Each part gets its own rewind call before its check. The three checks are separate, so
        // any mix of the parts can come back null.
        reader.rewind()
        val buttonSize = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), context.d(), typename)) ButtonSizeMapping.fromJson(reader, context) else null
        
        reader.rewind()
        val quote = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), context.d(), typename)) QuoteJsonAdapter.read(reader, context) else null
        
        reader.rewind()
        val section = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), context.d(), typename)) SectionJsonAdapter.fromJson(reader, context) else null
        
        return ChapterHolder(typename, buttonSize, quote, section)
    }

    override fun toJson(writer: f_2, context: j_2, value: ChapterHolder) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, context, value.typename)
        value.buttonSize?.let { ButtonSizeMapping.toJson(writer, context, it) }
        // QuoteJsonAdapter is called through write here and through read in fromJson, not through
        // toJson and fromJson.
        value.quote?.let { QuoteJsonAdapter.write(writer, context, it) }
        value.section?.let { SectionJsonAdapter.toJson(writer, context, it) }
    }
}
