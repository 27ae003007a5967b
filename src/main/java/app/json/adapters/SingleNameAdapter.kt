/*
 * Converts a SingleName holding one String label, read in the reader.w loop and written after
 * writer.y.
 */
package app.json.adapters

import model.SingleName

public object SingleNameAdapter : b1.a_2<SingleName> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): SingleName {
    var a: String? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> a = b1.c.a.fromJson(reader, adapters) as String
        else -> break
      }
    }
    // label!! throws NullPointerException when the input lacked the field.
    return SingleName(label = a!!)
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: SingleName) {
    writer.y(StringDecoder.decode(""))
    b1.c.a.toJson(writer, adapters, value.label)
  }
}
