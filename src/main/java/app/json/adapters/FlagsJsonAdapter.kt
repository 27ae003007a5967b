/*
 * Maps a Flags value to JSON with three Boolean fields and a list of nullable strings. The order
 * of fieldNames fixes both the indices matched in fromJson and the order in which toJson writes
 * the fields.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.Flags

object FlagsJsonAdapter : a_2<Flags> {
  val fieldNames = listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

  /**
   * Each index from 0 to 3 fills one local. Fields missing from the input stay null, and the first
   * other index returns the Flags built from the four locals.
   */
  override fun fromJson(reader: e_2, customScalarAdapters: j_2): Flags {
    var locked: Boolean? = null
    var archived: Boolean? = null
    var deleted: Boolean? = null
    var things: List<String?>? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> locked = b1.c.g.fromJson(reader, customScalarAdapters)
        1 -> archived = b1.c.g.fromJson(reader, customScalarAdapters)
        2 -> deleted = b1.c.g.fromJson(reader, customScalarAdapters)
        3 -> things = b1.c.b(b1.c.a(b1.c.e)).fromJson(reader, customScalarAdapters)
        else -> return Flags(locked, archived, deleted, things)
      }
    }
  }

  /**
   * Writes a name and then a value four times. value.first, value.second and value.third all go
   * through the same boolean adapter, and value.list is written last.
   */
  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: Flags) {
    writer.y(StringDecoder.decode(""))
    val boolAdapter = b1.c.g
    boolAdapter.toJson(writer, customScalarAdapters, value.first)
    writer.y(StringDecoder.decode(""))
    boolAdapter.toJson(writer, customScalarAdapters, value.second)
    writer.y(StringDecoder.decode(""))
    boolAdapter.toJson(writer, customScalarAdapters, value.third)
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.a(b1.c.e)).toJson(writer, customScalarAdapters, value.list)
  }
}
