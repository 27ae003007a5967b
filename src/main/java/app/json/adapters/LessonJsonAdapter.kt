/*
 * Maps an ItemRef to and from JSON. fromJson reads title and requires it, then rewinds before each
 * of two optional fragments, header and footer. Each fragment is read only when its condition
 * holds, and that condition takes the decoded key, customScalarAdapters.d() and title. toJson
 * writes title first, then header and footer only when they are not null.
 */
package app.json.adapters

import model.ItemRef

object LessonJsonAdapter : b1.a_2<ItemRef> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): ItemRef {
        var title: String? = null
        while (reader.w(names) == 0) {
            title = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // IllegalStateException is thrown here when no title was read, before either fragment
        // condition runs.
        check(title != null) { StringDecoder.decode("") }
        // Each fragment is read again from the start of the object.
        reader.rewind()
        // If the condition is false, header stays null and HeaderAdapter is not called.
        val header = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            HeaderAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        // Rewinding again means footer does not depend on how far HeaderAdapter.read moved the
        // reader.
        reader.rewind()
        val footer = if (a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), title)) {
            FooterAdapter.read(reader, customScalarAdapters)
        } else {
            null
        }
        return ItemRef(
            title = title,
            header = header,
            footer = footer
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: ItemRef) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.title)
        // The write order, title, header, footer, matches the order fromJson reads them.
        value.header?.let {
            HeaderAdapter.write(writer, customScalarAdapters, it)
        }
        value.footer?.let {
            FooterAdapter.write(writer, customScalarAdapters, it)
        }
    }
}
