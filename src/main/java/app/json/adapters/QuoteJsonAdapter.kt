/*
 * Reads and writes a Quote that holds one required text field, using plain read and write
 * functions.
 */
package app.json.adapters

import model.Quote

object QuoteJsonAdapter {
    val names: List<String> = listOf(StringDecoder.decode(""))

    fun read(reader: f1.e_2, customScalarAdapters: b1.j_2): Quote {
        var text: String? = null
        while (reader.w(names) == 0) {
            text = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // text!! throws NullPointerException when the field never appeared. Unlike check, this
        // gives no custom message.
        return Quote(
            text = text!!
        )
    }

    fun write(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Quote) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.text)
    }
}
