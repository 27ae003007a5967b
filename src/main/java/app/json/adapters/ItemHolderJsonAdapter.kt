/*
 * Reads and writes an ItemHolder whose only field is a DetailedItem, handled by
 * DetailedItemAdapter with the same b1.c.c and b1.c.b wrapping on both sides.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.DetailedItem
import model.ItemHolder

object ItemHolderJsonAdapter : a_2<ItemHolder> {
  val fieldNames = listOf(StringDecoder.decode(""))

  /**
   * Index 0 sets item, and any other index returns at once, so item is null if the field never
   * appeared.
   */
  override fun fromJson(reader: e_2, customScalarAdapters: j_2): ItemHolder {
    var item: DetailedItem? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> item = b1.c.b(b1.c.c(DetailedItemAdapter, true)).fromJson(reader, customScalarAdapters)
        else -> return ItemHolder(item)
      }
    }
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: ItemHolder) {
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.c(DetailedItemAdapter, true)).toJson(writer, customScalarAdapters, value.detail)
  }
}
