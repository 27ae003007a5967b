/*
 * Converts a ListHolder whose nullable list of ListItem values is handled by ListItemAdapter
 * wrapped in nested b1.c calls, and the same chain is used in both directions.
 */
package app.json.adapters

import app.model.ListHolder
import app.model.ListItem
import b1.j_2
import f1.e_2
import f1.f_2

object ListHolderAdapter3 : b1.a_2<Any> {

  val OPTIONS = listOf(
      SummaryAdapter2.decode(""))

  override fun fromJson(
      reader: e_2,
      moshi: j_2
  ): Any {
    var items: List<ListItem?>? = null

    // items stays null when w never returns 0, and ListHolder is then built with a null list; a
    // later match replaces an earlier list.
    while (reader.w(OPTIONS) == 0) {
      items = b1.c.b(
          b1.c.a(
              b1.c.b(b1.c.c(ListItemAdapter, true)))).fromJson(reader, moshi) as List<ListItem?>?
    }
    return ListHolder(
        items = items
    )
  }

  override fun toJson(
      writer: f_2,
      moshi: j_2,
      value: Any
  ) {
    // Any value that is not a ListHolder throws ClassCastException here.
    value as ListHolder
    writer.y(SummaryAdapter2.decode(""))
    b1.c.b(
        b1.c.a(
            b1.c.b(b1.c.c(ListItemAdapter, true)))).toJson(writer, moshi,
        value.items)
  }
}
