/*
 * Reads and writes a Container whose only part is a Holder, which HolderJsonAdapter reads and
 * writes in both directions.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import models.Container
import models.Holder

object ContainerJsonHelper : a_2<Container> {
    val OPTIONS = listOf<String>(StringDecoder.decode(""))

    override fun fromJson(reader: e_2, context: j_2): Container {
        var payload: Holder? = null
        while (reader.w(OPTIONS) == 0) {
            payload = b1.c.c(HolderJsonAdapter, false).fromJson(reader, context)
        }
        // If the first w call returns anything but 0, payload is never set and the !! throws a
        // NullPointerException. If it returns 0 more than once, the last Holder read wins.
        return Container(payload!!)
    }

    override fun toJson(writer: f_2, context: j_2, value: Container) {
        writer.y(StringDecoder.decode(""))
        b1.c.c(HolderJsonAdapter, false).toJson(writer, context, value.holder)
    }
}
