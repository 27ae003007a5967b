/*
 * Converts a ResultValue whose name field sits beside the attachment data in the same object. The
 * name is read first, and AttachmentsAdapter then reads the attachments from the same reader.
 */
package app.json.adapters

import app.json2.Attachments
import app.json2.AttachmentsAdapter
import app.model.ResultValue
import b1.a_2
import b1.c
import b1.j_2
import f1.e_2
import f1.f_2

object ResultAdapter : a_2<ResultValue> {
  @JvmField
  val NAMES = listOf(StringDecoder.decode(""))

  override fun fromJson(reader: e_2, moshi: j_2): ResultValue {
    var name: String? = null
    while (true) {
      when (reader.w(NAMES)) {
        0 -> name = c.a.fromJson(reader, moshi)
        else -> break
      }
    }
    // A missing name fails here with IllegalStateException before any attachments are read.
    checkNotNull(name) { StringDecoder.decode("") }

    // read again
    reader.rewind()
    val attachments: Attachments = AttachmentsAdapter.read(reader, moshi)
    return ResultValue(name, attachments)
  }

  override fun toJson(writer: f_2, moshi: j_2, value: ResultValue) {
    writer.y(StringDecoder.decode(""))
    c.a.toJson(writer, moshi, value.name)
    AttachmentsAdapter.write(writer, moshi, value.attachments)
  }
}
