/*
 * Reads and writes RecordFields as a path string plus a Section handled by ChildAdapter. Both
 * fields are required when reading.
 */
package app.json.adapters

import androidx.fragment.app.q_2
import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.RecordFields
import model.Section

object NamedValueJsonAdapter2 : a_2<RecordFields> {
  val fieldNames = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

  override fun fromJson(reader: e_2, customScalarAdapters: j_2): RecordFields {
    var path: String? = null
    var section: Section? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> path = b1.c.a.fromJson(reader, customScalarAdapters)
        // Unlike the path, the section is read through b1.c.c alone, without the b1.c.b wrapper
        // that the other adapters here add.
        1 -> section = b1.c.c(ChildAdapter, true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If either field is missing, the matching !! throws NullPointerException.
    return RecordFields(path!!, section!!)
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: RecordFields) {
    writer.y(StringDecoder.decode(""))
    // The path is written from value.text through q_2.s. The section follows with the same
    // ChildAdapter wrapping that fromJson uses.
    q_2.s(b1.c.a, writer, customScalarAdapters, value.text, "")
    b1.c.c(ChildAdapter, true).toJson(writer, customScalarAdapters, value.section)
  }
}
