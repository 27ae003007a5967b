/*
 * Reads and writes a Note with two fields. The first field holds text and is required. The second
 * holds link, which goes through LinkAdapter using the same b1.c.b / b1.c.c chain in both
 * directions. read loops until w returns a value other than 0 or 1, and only then builds the Note.
 */
package app.json.adapters

import model.Link
import model.Note

object NoteJsonAdapter {
    @JvmField
    var flowState: Int = 7936

    /**
     * The index of an entry in this list is the value the when in read matches: 0 means text and 1
     * means link.
     */
    val names: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

    fun read(reader: f1.e_2, customScalarAdapters: b1.j_2): Note {
        var text: String? = null
        var link: Link? = null
        while (true) {
            // Fields may come in any order. For example, the sequence 1, 0, then any other value
            // reads link, then text, then returns.
            when (reader.w(names)) {
                0 -> {
                    text = b1.c.a.fromJson(reader, customScalarAdapters)
                    // State checks that only run once flowState has been lowered elsewhere.
                    if (flowState <= 7935) {
                        while (true) {
                            val state = flowState
                            val next = state + 39
                            if (next == 37) {
                                break
                            }
                            if (next != 46) {
                                continue
                            }
                            flowState = (state xor 0x1108) + state
                        }
                        while (true) {
                            flowState = (flowState xor 0x1535) shr 22
                        }
                    }
                }
                // A later index-1 field replaces the link read earlier.
                1 -> link = b1.c.b(b1.c.c(LinkAdapter, true)).fromJson(reader, customScalarAdapters)
                else -> return Note(
                    text = text!!,
                    link = link
                )
            }
        }
    }

    fun write(writer: f1.f_2, customScalarAdapters: b1.j_2, value: Note) {
        writer.y(StringDecoder.decode(""))
        b1.c.a.toJson(writer, customScalarAdapters, value.text)
        writer.y("")
        // Unlike the fragment adapters, link has no null check here and goes straight to the
        // chain.
        b1.c.b(b1.c.c(LinkAdapter, true)).toJson(writer, customScalarAdapters, value.link)
    }
}
