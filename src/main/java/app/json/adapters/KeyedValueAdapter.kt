/*
 * Reads and writes a KeyedValue. Its id comes from the loop over OPTIONS, and its v comes from
 * KeyedFieldsAdapter reading the same input again after a rewind. toJson mirrors this: it writes
 * id after writer.y, then KeyedFieldsAdapter writes v.
 */
package app.json.adapters

import app.json2.KeyedFields
import app.json2.KeyedFieldsAdapter
import model.KeyedValue

public object KeyedValueAdapter : b1.a_2<KeyedValue> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): KeyedValue {
    var a: String? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> a = b1.c.a.fromJson(reader, adapters) as String
        else -> break
      }
    }
    // An absent id throws IllegalStateException, so KeyedFieldsAdapter is never reached in that
    // case.
    if(!(a != null)) {
      throw IllegalStateException(StringDecoder.decode("").toString())
    }
    // Without the rewind, KeyedFieldsAdapter would start where the id loop ended.
    reader.rewind()
    val v: KeyedFields = KeyedFieldsAdapter.readValue(reader, adapters)
    return KeyedValue(
        id = a,
        v = v
    )
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: KeyedValue) {
    writer.y(StringDecoder.decode(""))
    b1.c.a.toJson(writer, adapters, value.id)
    KeyedFieldsAdapter.writeValue(writer, adapters, value.v)
  }
}
