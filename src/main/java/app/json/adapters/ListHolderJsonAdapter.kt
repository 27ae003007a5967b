/*
 * Converts a ListHolder to and from JSON; the item list goes through the same adapter chain built
 * from Item in both directions.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.ListHolder
import models.ListItem

object ListHolderJsonAdapter : a_2<ListHolder> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): ListHolder {
        var items: List<ListItem>? = null
        while (reader.w(OPTIONS) == 0) {
            items = b1.c.a(b1.c.c(Item, true)).a(reader, context)
        }
        // If the loop never runs, items stays null and !! throws a NullPointerException; a
        // repeated match replaces the earlier list.
        return ListHolder(items!!)
    }

    override fun toJson(writer: f_2, context: j_2, value: ListHolder) {
        writer.y(StringDecoder.decode(""))
        b1.c.a(b1.c.c(Item, true)).c(writer, context, value.items)
    }
}
