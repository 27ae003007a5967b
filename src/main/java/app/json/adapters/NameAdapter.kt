/*
 * Static helpers in the companion of an abstract class read a NameValue from one field and write
 * it back.
 */
package app.json.adapters

import model.NameValue

public abstract class NameAdapter : b1.a_2<NameValue> {
  public companion object {
    @JvmField
    public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    public fun readValue(reader: f1.e_2, adapters: b1.j_2): NameValue {
      var a: String? = null

      // Only index 0 assigns name, and every other result of reader.w ends the loop; a repeated
      // field keeps its last value.
      while (true) {
        when(reader.w(OPTIONS)) {
          0 -> a = b1.c.a.fromJson(reader, adapters) as String
          else -> break
        }
      }
      // If the name never appeared, !! throws NullPointerException.
      return NameValue(name = a!!)
    }

    @JvmStatic
    public fun writeValue(writer: f1.f_2, adapters: b1.j_2, value: NameValue) {
      writer.y(StringDecoder.decode(""))
      b1.c.a.toJson(writer, adapters, value.name)
    }
  }
}
