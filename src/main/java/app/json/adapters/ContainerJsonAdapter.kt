/*
 * Converts a Container to and from JSON with a single nested paragraph field, and hands the
 * paragraph itself to ParagraphJsonAdapter, wrapped by b1.c.c and b1.c.b in both directions.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.Container
import model.Paragraph

object ContainerJsonAdapter : a_2<Container> {
  val fieldNames = listOf(StringDecoder.decode(""))

  /**
   * Loops over the results of reader.w. Index 0 overwrites paragraph, and any other value returns
   * the Container. An absent field leaves paragraph null, and a repeated field keeps the last
   * value read.
   */
  override fun fromJson(reader: e_2, customScalarAdapters: j_2): Container {
    var paragraph: Paragraph? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> paragraph = b1.c.b(b1.c.c(ParagraphJsonAdapter, true)).fromJson(reader, customScalarAdapters)
        else -> return Container(paragraph)
      }
    }
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: Container) {
    writer.y(StringDecoder.decode(""))
    b1.c.b(b1.c.c(ParagraphJsonAdapter, true)).toJson(writer, customScalarAdapters, value.paragraph)
  }
}
