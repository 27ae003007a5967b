/*
 * Converts an ItemList to and from JSON as one list of DetailedMetadata elements, each handled by
 * DetailedMetadataJsonAdapter. The list adapter is called through its a and c methods.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.DetailedMetadata
import model.ItemList

object ListWrapperJsonAdapter : a_2<ItemList> {
  val fieldNames = listOf(StringDecoder.decode(""))

  override fun fromJson(reader: e_2, customScalarAdapters: j_2): ItemList {
    var items: List<DetailedMetadata>? = null
    while (true) {
      when (reader.w(fieldNames)) {
        // Any other index builds the ItemList with items!!, so input without the list field throws
        // NullPointerException.
        0 -> items = b1.c.a(b1.c.c(DetailedMetadataJsonAdapter, true)).a(reader, customScalarAdapters)
        else -> return ItemList(items!!)
      }
    }
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: ItemList) {
    writer.y(StringDecoder.decode(""))
    b1.c.a(b1.c.c(DetailedMetadataJsonAdapter, true)).c(writer, customScalarAdapters, value.items)
  }
}
