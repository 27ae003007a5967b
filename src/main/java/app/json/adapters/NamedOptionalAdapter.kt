/*
 * Reads and writes a NamedOptional with a required key and an optional OptionalDetail. A reader.w
 * loop picks field 0 or 1, and any other result ends it. The detail goes through
 * OptionalDetailAdapter inside b1.c.c and b1.c.b on both the read and write paths.
 */
package app.json.adapters

import model.NamedOptional
import model.OptionalDetail

public abstract class NamedOptionalAdapter : b1.a_2<NamedOptional> {
  public companion object {
    @JvmField
    public val OPTIONS: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    public fun readNamed(reader: f1.e_2, adapters: b1.j_2): NamedOptional {
      var a: String? = null
      var b: OptionalDetail? = null

      while (true) {
        when(reader.w(OPTIONS)) {
          0 -> a = b1.c.a.fromJson(reader, adapters) as String
          1 -> b = b1.c.b(b1.c.c(OptionalDetailAdapter, true)).fromJson(reader, adapters) as OptionalDetail?
          else -> break
        }
      }
      // key!! throws NullPointerException when key was never read, while optionalValue passes
      // through as null.
      return NamedOptional(
          key = a!!,
          optionalValue = b
      )
    }

    @JvmStatic
    public fun writeNamed(writer: f1.f_2, adapters: b1.j_2, value: NamedOptional) {
      // writer.y is called once before the key; the detail follows directly with no second
      // writer.y call.
      writer.y(StringDecoder.decode(""))
      androidx.fragment.app.q_2.s(b1.c.a, writer, adapters, value.key, "")
      b1.c.b(b1.c.c(OptionalDetailAdapter, true)).toJson(writer, adapters, value.optionalValue)
    }
  }
}
