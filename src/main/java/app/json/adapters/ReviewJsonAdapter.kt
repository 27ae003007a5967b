/*
 * Converts a Reference2 holding one citation between JSON and the model. The citation goes through
 * CitationAdapter, passed with true to b1.c.c and then to b1.c.b, in both read and write.
 */
package app.json.adapters

import model.Citation
import model.Reference2

object ReviewJsonAdapter {
    val names: List<String> = listOf(StringDecoder.decode(""))

    fun read(reader: f1.e_2, customScalarAdapters: b1.j_2): Reference2 {
        var citation: Citation? = null
        while (reader.w(names) == 0) {
            // citation keeps the last value read and is never checked, so a Reference2 with
            // citation null is possible.
            citation = b1.c.b(b1.c.c(CitationAdapter, true)).fromJson(reader, customScalarAdapters)
        }
        return Reference2(
            citation = citation
        )
    }

    fun write(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Reference2) {
        writer.y(StringDecoder.decode(""))
        b1.c.b(b1.c.c(CitationAdapter, true)).toJson(writer, customScalarAdapters, value.citation)
    }
}
