/*
 * Maps an Author to and from JSON. fromJson reads name and requires it, then rewinds and always
 * reads attachments through AttachmentsAdapter from app.json2. toJson writes name, then
 * attachments, with no null check on either.
 */
package app.json.adapters

import app.json2.AttachmentsAdapter
import model.Author

object SectionJsonAdapter : b1.a_2<Author> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Author {
        var name: String? = null
        // The loop continues while w returns 0, so a repeated name field keeps only the last
        // value.
        while (reader.w(names) == 0) {
            name = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // A missing name throws IllegalStateException before attachments are read.
        check(name != null) { StringDecoder.decode("") }
        // The attachments are read again from the start of the object.
        reader.rewind()
        // Unlike the fragment adapters, there is no condition here, so AttachmentsAdapter.read
        // runs for every Author.
        val attachments = AttachmentsAdapter.read(reader, customScalarAdapters)
        return Author(
            name = name,
            attachments = attachments
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Author) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.name)
        AttachmentsAdapter.write(writer, customScalarAdapters, value.attachments)
    }
}
