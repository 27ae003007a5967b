/*
 * Converts a ValueWrapper to and from a one-field object whose field goes through
 * NestedValueAdapter wrapped by c.c with false.
 */
package app.json.adapters

import app.model.NestedValue
import app.model.ValueWrapper
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object ValueWrapperAdapter2 : a_2<ValueWrapper> {
  @JvmField
  val NAMES = listOf(StringDecoder.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): ValueWrapper {
    var value: NestedValue? = null
    while (true) {
      when (reader.w(NAMES)) {
        // Unlike the nullable wrappers, this field is required, and value!! throws when the loop
        // ends without it.
        0 -> value = c.c(NestedValueAdapter, false).fromJson(reader, moshi)
        else -> return ValueWrapper(value!!)
      }
    }
  }

  override fun toJson(writer: f_2, moshi: j_2, value: ValueWrapper) {
    writer.y(StringDecoder.decode(""))
    c.c(NestedValueAdapter, false).toJson(writer, moshi, value.value)
  }
}
