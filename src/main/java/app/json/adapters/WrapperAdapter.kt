/*
 * Converts a Wrapper holding one nullable Event, read and written through ButtonComposables
 * wrapped by b1.c.c with true and then by b1.c.b.
 */
package app.json.adapters

import model.Event
import model.Wrapper

public object WrapperAdapter : b1.a_2<Wrapper> {
  @JvmField
  public val OPTIONS: List<String> = listOf(StringDecoder.decode(""))

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: f1.e_2, adapters: b1.j_2): Wrapper {
    var a: Event? = null

    while (true) {
      when(reader.w(OPTIONS)) {
        0 -> a = b1.c.b(b1.c.c(ButtonComposables, true)).fromJson(reader, adapters) as Event?
        else -> break
      }
    }
    // event is not forced, so an absent field gives a Wrapper with a null event.
    return Wrapper(event = a)
  }

  override fun toJson(writer: f1.f_2, adapters: b1.j_2, value: Wrapper) {
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.c(ButtonComposables, true)).toJson(writer, adapters, value.event)
  }
}
