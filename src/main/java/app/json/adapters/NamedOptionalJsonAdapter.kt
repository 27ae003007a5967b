/*
 * The companion holds the read and write routines for NamedOptional, which pairs a required name
 * string with an optional Option handled by OptionJsonAdapter. fieldNames gives index 0 to the
 * name and index 1 to the option.
 */
package app.json.adapters

import androidx.fragment.app.q_2
import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.NamedOptional
import model.Option

sealed class NamedOptionalJsonAdapter : a_2<NamedOptional> {
  companion object {
    val fieldNames = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

    fun readNamed(reader: e_2, customScalarAdapters: j_2): NamedOptional {
      var name: String? = null
      var option: Option? = null
      while (true) {
        when (reader.w(fieldNames)) {
          0 -> name = b1.c.a.fromJson(reader, customScalarAdapters)
          1 -> option = b1.c.b(b1.c.c(OptionJsonAdapter, true)).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // name!! throws NullPointerException when the name field was never read, while option may
      // stay null.
      return NamedOptional(name!!, option)
    }

    fun writeNamed(writer: f_2, customScalarAdapters: j_2, value: NamedOptional) {
      writer.y(StringDecoder.decode(""))
      q_2.s(b1.c.a, writer, customScalarAdapters, value.name, "")
      b1.c.b(b1.c.c(OptionJsonAdapter, true)).toJson(writer, customScalarAdapters, value.option)
    }
  }
}
