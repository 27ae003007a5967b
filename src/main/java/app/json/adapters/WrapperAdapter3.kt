/*
 * Converts a StringWrapper to and from a one-field object through c.e, with the same read and
 * write steps as StringWrapperAdapter.
 */
package app.json.adapters

import app.model.StringWrapper
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object WrapperAdapter3 : a_2<StringWrapper> {
  @JvmField
  val NAMES = listOf(StringDecoder.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): StringWrapper {
    var value: String? = null
    while (true) {
      when (reader.w(NAMES)) {
        // A missing field leaves value null, which is passed on unchanged.
        0 -> value = c.e.fromJson(reader, moshi)
        else -> return StringWrapper(value)
      }
    }
  }

  override fun toJson(writer: f_2, moshi: j_2, value: StringWrapper) {
    writer.y(StringDecoder.decode(""))
    c.e.toJson(writer, moshi, value.value)
  }
}
