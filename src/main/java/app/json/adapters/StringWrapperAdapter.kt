/*
 * Converts a StringValue to and from a one-field object, passing the field through c.e.
 */
package app.json.adapters

import app.model.StringValue
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object StringWrapperAdapter : a_2<StringValue> {
  @JvmField
  val NAMES = listOf(StringDecoder.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): StringValue {
    var value: String? = null
    while (true) {
      when (reader.w(NAMES)) {
        // The field may be missing, in which case value stays null and StringValue receives null.
        0 -> value = c.e.fromJson(reader, moshi)
        else -> return StringValue(value)
      }
    }
  }

  override fun toJson(writer: f_2, moshi: j_2, value: StringValue) {
    writer.y(StringDecoder.decode(""))
    c.e.toJson(writer, moshi, value.value)
  }
}
