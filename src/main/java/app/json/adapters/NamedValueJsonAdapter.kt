/*
 * Reads and writes a NamedFile: a required typename plus attachments. Unlike the optional parts in
 * the other adapters here, the attachments are always read and written through AttachmentsHelper.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import fragments.AttachmentsHelper
import models.NamedFile

object NamedValueJsonAdapter : a_2<NamedFile> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): NamedFile {
        var name: String? = null
        while (reader.w(OPTIONS) == 0) {
            name = b1.c.a.fromJson(reader, context)
        }
        if (name == null) throw IllegalStateException(StringDecoder.decode("").toString())
        
        reader.rewind()
        // No check guards this read, so after rewind the attachments are read whatever the name
        // is.
        val attachments = AttachmentsHelper.fromJson(reader, context)
        return NamedFile(name, attachments)
    }

    override fun toJson(writer: f_2, context: j_2, value: NamedFile) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, context, value.typename)
        AttachmentsHelper.toJson(writer, context, value.attachments)
    }
}
