/*
 * Serializes an ItemWrapper that holds one LabeledMetadata, and passes the nested object to
 * LabeledMetadataJsonAdapter in each direction.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.ItemWrapper
import model.LabeledMetadata

object ItemWrapperJsonAdapter : a_2<ItemWrapper> {
  val fieldNames = listOf(StringDecoder.decode(""))

  /**
   * Returns on the first index other than 0, so metadata is null when the input lacks the field.
   * toJson writes value.metadata through the same wrapped adapter even when it is null.
   */
  override fun fromJson(reader: e_2, customScalarAdapters: j_2): ItemWrapper {
    var metadata: LabeledMetadata? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> metadata = b1.c.b(b1.c.c(LabeledMetadataJsonAdapter, true)).fromJson(reader, customScalarAdapters)
        else -> return ItemWrapper(metadata)
      }
    }
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: ItemWrapper) {
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.c(LabeledMetadataJsonAdapter, true)).toJson(writer, customScalarAdapters, value.metadata)
  }
}
