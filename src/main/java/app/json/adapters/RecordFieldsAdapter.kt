/*
 * The companion's read and write convert RecordFields. read loops on reader.w(NAMES): result 0
 * stores the name, 1 stores an optional Tag2 through Tag2Adapter wrapped in b1.c calls, and any
 * other result ends the loop. write emits the name and then the tag.
 */
package app.json.adapters

import app.model.RecordFields
import app.model.Tag2
import b1.j_2
import f1.e_2
import f1.f_2

abstract class RecordFieldsAdapter : b1.a_2<RecordFields> {

  companion object {

    val NAMES = listOf(SummaryAdapter2.decode(""), SummaryAdapter2.decode(""))

    fun read(reader: e_2, moshi: j_2): RecordFields {
      var name: String? = null
      var tag: Tag2? = null

      while (true) {
        when (reader.w(NAMES)) {
          0 -> name = b1.c.a.fromJson(reader, moshi) as String?
          1 -> tag = b1.c.b(b1.c.c(Tag2Adapter, true)).fromJson(reader, moshi) as Tag2?
          else -> break
        }
      }

      // name!! throws NullPointerException when no name was read, while tag may stay null.
      return RecordFields(
        name = name!!,
        tag = tag
      )

    }

    fun write(
      writer: f_2,
      moshi: j_2,
      value: RecordFields
    ) {
      writer.y(SummaryAdapter2.decode(""))
      androidx.fragment.app.q_2.s(b1.c.a, writer, moshi, value.name, "")
      // The tag is written through the same wrapped Tag2Adapter chain used for reading.
      b1.c.b(b1.c.c(Tag2Adapter, true)).toJson(writer, moshi, value.tag)
    }

  }

}
