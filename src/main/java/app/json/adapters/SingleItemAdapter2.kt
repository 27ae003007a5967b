/*
 * Reads and writes a SingleItem whose only field, entry, is a nullable RecordEntry handled by
 * RecordJsonAdapter inside b1.c.c and b1.c.b.
 */
package app.json.adapters

import model.RecordEntry
import model.SingleItem

public object SingleItemAdapter2 : b1.a_2<SingleItem> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): SingleItem {
    var a: RecordEntry? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> a = b1.c.b(b1.c.c(RecordJsonAdapter, true)).fromJson(reader, adapters) as RecordEntry?
        else -> break
      }
    }
    // entry has no !!, so missing input gives a SingleItem with a null entry instead of an
    // exception.
    return SingleItem(entry = a)
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: SingleItem) {
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.c(RecordJsonAdapter, true)).toJson(writer, adapters, value.entry)
  }
}
