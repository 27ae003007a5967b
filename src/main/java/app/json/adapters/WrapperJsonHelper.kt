/*
 * Converts a NoteList to and from JSON; its only part is a PageData, handled by an adapter chain
 * built from Page.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.NoteList
import models.PageData

object WrapperJsonHelper : a_2<NoteList> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): NoteList {
        var payload: PageData? = null
        while (reader.w(OPTIONS) == 0) {
            payload = b1.c.b(b1.c.c(Page, true)).fromJson(reader, context)
        }
        // payload is not forced, so a NoteList is built with null when the loop never assigns it.
        return NoteList(payload)
    }

    override fun toJson(writer: f_2, context: j_2, value: NoteList) {
        writer.y(StringDecoder.decode(""))
        b1.c.b(b1.c.c(Page, true)).toJson(writer, context, value.payload)
    }
}
