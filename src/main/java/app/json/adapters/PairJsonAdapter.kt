/*
 * Converts a SizedLabel to and from JSON as a text string at index 0 and an Int at index 1. b1.c.a
 * handles the text and b1.c.b handles the number.
 */
package app.json.adapters

import androidx.fragment.app.q_2
import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.SizedLabel

sealed class PairJsonAdapter : a_2<SizedLabel> {
  companion object {
    val fieldNames = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

    fun readPair(reader: e_2, customScalarAdapters: j_2): SizedLabel {
      var text: String? = null
      var number: Int? = null
      while (true) {
        when (reader.w(fieldNames)) {
          0 -> text = b1.c.a.fromJson(reader, customScalarAdapters)
          1 -> number = b1.c.b.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Both fields are required: if either one is missing, its !! throws NullPointerException.
      return SizedLabel(text!!, number!!)
    }

    fun writePair(writer: f_2, customScalarAdapters: j_2, value: SizedLabel) {
      writer.y(StringDecoder.decode(""))
      // The text goes through q_2.s and the number through b1.c.b, in the same order as
      // fieldNames.
      q_2.s(b1.c.a, writer, customScalarAdapters, value.text, "")
      b1.c.b.toJson(writer, customScalarAdapters, value.number)
    }
  }
}
