/*
 * Reads and writes a BoardWrapper whose one field, a BoardItem, is handled by
 * NamedOptionalsAdapter under the b1.c.c and b1.c.b wrapping.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.BoardItem
import model.BoardWrapper

object WrapperJsonAdapter : a_2<BoardWrapper> {
  val fieldNames = listOf(StringDecoder.decode(""))

  /**
   * The first index other than 0 returns the wrapper, leaving item null if the field is absent.
   */
  override fun fromJson(reader: e_2, customScalarAdapters: j_2): BoardWrapper {
    var item: BoardItem? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> item = b1.c.b(b1.c.c(NamedOptionalsAdapter, true)).fromJson(reader, customScalarAdapters)
        else -> return BoardWrapper(item)
      }
    }
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: BoardWrapper) {
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.c(NamedOptionalsAdapter, true)).toJson(writer, customScalarAdapters, value.item)
  }
}
