package app.json.adapters

import model.Title

/**
 * Converts a Title through a single required text field, read and written with b1.c.a like the
 * titles in the fragment adapters.
 */
object TitleJsonAdapter : b1.a_2<Title> {
    val names: List<String> = listOf(StringDecoder.decode(""))

    override fun fromJson(reader: f1.e_2, customScalarAdapters: b1.j_2): Title {
        var text: String? = null
        while (reader.w(names) == 0) {
            text = b1.c.a.fromJson(reader, customScalarAdapters)
        }
        // If no text field appeared, text!! throws NullPointerException instead of returning a
        // Title.
        return Title(
            text = text!!
        )
    }

    override fun toJson(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Title) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.text)
    }
}
