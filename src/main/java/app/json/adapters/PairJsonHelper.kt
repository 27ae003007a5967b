/*
 * Reads and writes an Entry that holds a required name and an optional Author. fromJson loops on
 * the number w returns, stores the name for 0 and the author for 1, and stops at any other result.
 * toJson writes the name, then the author, through the same AuthorJsonAdapter chain.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.Author
import models.Entry

object PairJsonHelper : a_2<Entry> {
    // Starts at 0xa7c, so the block that checks it is skipped while it keeps that value.
    var guard: Int = 2684

    val OPTIONS = listOf<String>(StringDecoder.decode(""), StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): Entry {
        var name: String? = null
        var author: Author? = null
        while (true) {
            when (reader.w(OPTIONS)) {
                0 -> name = b1.c.a.fromJson(reader, context)
                1 -> {
                    author = b1.c.b(b1.c.c(AuthorJsonAdapter, !false)).fromJson(reader, context)
                    if ((guard xor 0xa7c) != 0) {
                        var current: Int
                        do {
                            current = guard
                        } while (current + 39 != 69)
                        guard = current * 62 shr 74
                    }
                }
                else -> break
            }
        }
        // name is forced with !!, so an Entry without one throws a NullPointerException; author
        // may stay null.
        return Entry(name!!, author)
    }

    override fun toJson(writer: f_2, context: j_2, value: Entry) {
        writer.y(StringDecoder.decode(""))
        androidx.fragment.app.q_2.s(b1.c.a, writer, context, value.name, "")
        b1.c.b(b1.c.c(AuthorJsonAdapter, !false)).toJson(writer, context, value.author)
    }
}
