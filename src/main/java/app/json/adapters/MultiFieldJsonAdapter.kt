/*
 * Reads and writes a Multi made of a required name and three optional parts: a Chapter, a
 * TupleModel and an Extra. fromJson loops on the number w returns, stores each value in the local
 * for that number and stops at any other result. toJson writes the four parts in the same order,
 * name first, with each nested part going through its own adapter.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.Chapter
import models.Extra
import models.Multi
import models.TupleModel

object MultiFieldJsonAdapter : a_2<Multi> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): Multi {
        var name: String? = null
        var chapter: Chapter? = null
        var tuple: TupleModel? = null
        var extra: Extra? = null
        while (true) {
            // Results 0 to 3 pick the field, and a field seen twice keeps its last value. Any
            // other result ends the outer loop through break.
            when (reader.w(OPTIONS)) {
                0 -> name = b1.c.a.fromJson(reader, context)
                1 -> chapter = b1.c.b(b1.c.c(ChapterJsonAdapter, false)).fromJson(reader, context)
                2 -> tuple = b1.c.b(b1.c.c(TupleModelJsonAdapter, false)).fromJson(reader, context)
                3 -> extra = b1.c.b(b1.c.c(ExtraJsonAdapter, false)).fromJson(reader, context)
                else -> break
            }
        }
        // Only name is forced with !!, so a missing name throws a NullPointerException; the three
        // nested parts may stay null.
        return Multi(name!!, chapter, tuple, extra)
    }

    override fun toJson(writer: f_2, context: j_2, value: Multi) {
        writer.y(StringDecoder.decode(""))
        androidx.fragment.app.q_2.s(b1.c.a, writer, context, value.name, "")
        b1.c.b(b1.c.c(ChapterJsonAdapter, false)).toJson(writer, context, value.chapter)
        writer.y(StringDecoder.decode(""))
        b1.c.b(b1.c.c(TupleModelJsonAdapter, false)).toJson(writer, context, value.tuple)
        writer.y(StringDecoder.decode(""))
        b1.c.b(b1.c.c(ExtraJsonAdapter, false)).toJson(writer, context, value.extra)
    }
}
