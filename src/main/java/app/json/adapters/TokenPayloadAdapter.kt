/*
 * Reads a BoardPage from a required typename plus EntryData. After a rewind, EntryDataAdapter
 * reads the EntryData only when the a.a_2.l check on typename passes; otherwise entryData is null.
 * toJson writes typename and then entryData when present.
 */
package app.json.adapters

import app.json2.EntryData
import app.json2.EntryDataAdapter
import model.BoardPage

public object TokenPayloadAdapter : b1.a_2<BoardPage> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): BoardPage {
    var typename: String? = null
    // Always null; it is the fallback value when the check fails.
    var b: EntryData? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> typename = b1.c.a.fromJson(reader, adapters) as String
        else -> break
      }
    }
    // A missing typename throws IllegalStateException before any EntryData is read.
    if(!(typename != null)) {
      throw IllegalStateException(StringDecoder.decode("").toString())
    }
    // Rewinding lets EntryDataAdapter read from the rewound position, not where the typename loop
    // stopped.
    reader.rewind()
    val optionalTokenPayload: EntryData? = if(a.a_2.l(a.a_2.r(StringDecoder.decode("")), adapters.d(), typename)) {
      EntryDataAdapter.readValue(reader, adapters)
    } else b as EntryData?
    return BoardPage(typename, optionalTokenPayload)
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: BoardPage) {
    writer.y(StringDecoder.decode(""))
    b1.c.a.toJson(writer, adapters, value.typename)
    value.entryData?.let { EntryDataAdapter.writeValue(writer, adapters, it) }
  }
}
