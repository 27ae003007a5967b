/*
 * Holds static read and write helpers for ListHolder in the companion of an abstract class, so
 * callers use ListHolderAdapter2.readValue and writeValue without an instance. The single field,
 * wrapper, goes through NamedWrapperModelJsonAdapter wrapped by b1.c.c with true.
 */
package app.json.adapters

import model.ListHolder
import model.NamedWrapperModel

public abstract class ListHolderAdapter2 : b1.a_2<ListHolder> {
  public companion object {
    @JvmField
    public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    public fun readValue(reader: f1.e_2, adapters: b1.j_2): ListHolder {
      var a: NamedWrapperModel? = null

      while (true) {
        when(reader.w(OPTIONS)) {
          0 -> a = b1.c.c(NamedWrapperModelJsonAdapter, true).fromJson(reader, adapters) as NamedWrapperModel
          else -> break
        }
      }
      // A wrapper that was never assigned makes !! throw NullPointerException; there is no
      // IllegalStateException check here.
      return ListHolder(wrapper = a!!)
    }

    @JvmStatic
    public fun writeValue(writer: f1.f_2, adapters: b1.j_2, value: ListHolder) {
      writer.y(StringDecoder.decode(""))
      b1.c.c(NamedWrapperModelJsonAdapter, true).toJson(writer, adapters, value.wrapper)
    }
  }
}
