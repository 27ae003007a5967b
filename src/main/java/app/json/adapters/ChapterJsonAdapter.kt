/*
 * Converts a Chapter between JSON and the model. It first reads and requires title, then tries
 * three optional fragments in a fixed order: illustration, caption and footnote. The reader is
 * rewound before each fragment, and each is read only when its own condition, which takes title as
 * an argument, is true. Otherwise the fragment stays null. toJson writes title first and then each
 * non-null fragment in that same order.
 */
package app.json.adapters

import model.Chapter

object ChapterJsonAdapter : b1.a_2<Chapter> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Chapter {
        var title: String? = null
        // The loop continues while w returns 0, so the last title value read is the one kept.
        while (reader.w(names) == 0) {
            title = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // check throws IllegalStateException here, so a missing title never reaches the fragment
        // conditions that use it.
        check(title != null) { StringDecoder.decode("") }
        // Each fragment is read again from the start of the object.
        reader.rewind()
        // A false condition gives null instead of reading, and leaves the reader wherever the
        // rewind put it.
        val illustration = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            IllustrationAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        reader.rewind()
        val caption = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            CaptionAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        // A third rewind is needed because CaptionAdapter.read, if it ran, may have moved the
        // reader.
        reader.rewind()
        val footnote = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            FootnoteAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        return Chapter(
            title = title,
            illustration = illustration,
            caption = caption,
            footnote = footnote
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Chapter) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.title)
        // Each fragment is written only when present. A Chapter whose three fragments are null
        // writes only its title.
        value.illustration?.let {
            IllustrationAdapter.write(writer, customScalarAdapters, it)
        }
        value.caption?.let {
            CaptionAdapter.write(writer, customScalarAdapters, it)
        }
        value.footnote?.let {
            FootnoteAdapter.write(writer, customScalarAdapters, it)
        }
    }
}
