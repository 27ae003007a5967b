/*
 * Maps a Paragraph to and from JSON. fromJson reads and requires title, then tries two optional
 * fragments, quote through ExcerptAdapter and summary through SummaryAdapter. The reader is
 * rewound before each fragment, and each is read only if its condition, which takes title, is
 * true. toJson writes title, then each fragment that is not null.
 */
package app.json.adapters

import model.Paragraph

object ParagraphJsonAdapter : b1.a_2<Paragraph> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Paragraph {
        var title: String? = null
        // The loop runs while w returns 0, so the last title read wins.
        while (reader.w(names) == 0) {
            title = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // check throws IllegalStateException with a decoded message when title is missing, so no
        // fragment is tried.
        check(title != null) { StringDecoder.decode("") }
        // Each fragment is read again from the start of the object.
        reader.rewind()
        // quote is filled by ExcerptAdapter, not an adapter named after quote, and it is null when
        // the condition is false.
        val quote = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            ExcerptAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        // This rewind makes sure summary is read from the start of the object and not from
        // wherever ExcerptAdapter stopped.
        reader.rewind()
        val summary = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            SummaryAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        return Paragraph(
            title = title,
            quote = quote,
            summary = summary
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Paragraph) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.title)
        // Fragments are written in the same order fromJson reads them, and null ones are skipped.
        value.quote?.let {
            ExcerptAdapter.write(writer, customScalarAdapters, it)
        }
        value.summary?.let {
            SummaryAdapter.write(writer, customScalarAdapters, it)
        }
    }
}
