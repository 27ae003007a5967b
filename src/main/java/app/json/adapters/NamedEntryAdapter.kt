/*
 * Static helpers read a NamedEntry and write it back; key is required and optionalValue may be
 * null. readEntry loops over reader.w results: 0 sets key, 1 sets optionalValue through
 * OptionalValueAdapter wrapped by b1.c.c and b1.c.b, and any other result stops the loop.
 * writeEntry writes key through androidx.fragment.app.q_2.s, then optionalValue through the same
 * wrapped adapter. The public seed field is shared mutable state that readEntry may change while
 * parsing.
 */
package app.json.adapters

import model.NamedEntry
import model.OptionalValue

public abstract class NamedEntryAdapter : b1.a_2<NamedEntry> {
  public companion object {
    @JvmField
    public var seed: Int = 4415
    @JvmField
    public val OPTIONS: List<String> = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    public fun readEntry(reader: f1.e_2, adapters: b1.j_2): NamedEntry {
      var a: String? = null
      // Stays null when field 1 is absent, which the result accepts because optionalValue is
      // nullable.
      var b: OptionalValue? = null

      while (true) {
        when(reader.w(OPTIONS)) {
          0 -> a = b1.c.a.fromJson(reader, adapters) as String
          1 -> {
            b = b1.c.b(b1.c.c(OptionalValueAdapter, true)).fromJson(reader, adapters) as OptionalValue?
            // Adjusts seed only; the parsed entry is not affected.
            if (seed <= 4414) {
              while (true) {
                val current: Int = seed
                val shifted: Int = current + 39
                val next: Int
                if (shifted != 46) {
                  if (shifted != 93) {
                    if (shifted != 235) {
                      continue
                    }
                    break
                  }
                  next = current * 4
                } else {
                  next = current % 124
                }
                seed = next
                break
              }
              seed = (seed shr 88) * 75 shr 34
            }
          }
          else -> break
        }
      }
      // Only key is forced with !!, so a missing key throws NullPointerException while a missing
      // optionalValue yields null.
      return NamedEntry(
          key = a!!,
          optionalValue = b
      )
    }

    @JvmStatic
    public fun writeEntry(writer: f1.f_2, adapters: b1.j_2, value: NamedEntry) {
      writer.y(StringDecoder.decode(""))
      androidx.fragment.app.q_2.s(b1.c.a, writer, adapters, value.key, "")
      b1.c.b(b1.c.c(OptionalValueAdapter, true)).toJson(writer, adapters, value.optionalValue)
    }
  }
}
