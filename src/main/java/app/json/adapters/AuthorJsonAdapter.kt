/*
 * Converts a Url between JSON and the model. fromJson collects text, requires it, rewinds the
 * reader and then reads the url fragment only when a condition holds. That condition is built from
 * a decoded key, customScalarAdapters.d() and text. toJson writes text under a single name and
 * then the url fragment, if present.
 */
package app.json.adapters

import model.Url

object AuthorJsonAdapter : b1.a_2<Url> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Url {
        var text: String? = null
        // The loop runs while w returns 0 for this one-entry list, so if the field appears more
        // than once, the last value read is kept.
        while (reader.w(names) == 0) {
            text = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // check throws IllegalStateException when text was never set, so decoding stops before any
        // rewind.
        check(text != null) { StringDecoder.decode("") }
        // The fragment is read again from the start of the object.
        reader.rewind()
        // text is an argument to the condition, so it must be read before this step. A false
        // result leaves url null.
        val url = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), text)) {
            UrlAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        return Url(
            text = text,
            url = url
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Url) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.text)
        // A null url adds nothing after text, the same shape fromJson produces when the condition
        // is false.
        value.url?.let {
            UrlAdapter.write(writer, customScalarAdapters, it)
        }
    }
}
