/*
 * Handles a TaggedItem made of a required post id and an optional Tag. TagJsonAdapter is wrapped
 * with false as the second argument to b1.c.c, where most adapters here pass true.
 */
package app.json.adapters

import androidx.fragment.app.q_2
import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.Tag
import model.TaggedItem

object NullableValueJsonAdapter : a_2<TaggedItem> {
  val fieldNames = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

  override fun fromJson(reader: e_2, customScalarAdapters: j_2): TaggedItem {
    var postId: String? = null
    var tag: Tag? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> postId = b1.c.a.fromJson(reader, customScalarAdapters)
        1 -> tag = b1.c.b(b1.c.c(TagJsonAdapter, false)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // postId!! throws NullPointerException when the id field is absent, while tag stays null.
    return TaggedItem(postId!!, tag)
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: TaggedItem) {
    writer.y(StringDecoder.decode(""))
    // The id is written from value.name through q_2.s, before the tag.
    q_2.s(b1.c.a, writer, customScalarAdapters, value.name, "")
    b1.c.b(b1.c.c(TagJsonAdapter, false)).toJson(writer, customScalarAdapters, value.tag)
  }
}
