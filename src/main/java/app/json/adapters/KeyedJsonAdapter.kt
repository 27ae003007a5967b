/*
 * Builds a KeyedValue in two passes. The first pass reads optionId and stops, then the reader is
 * rewound. RecordFieldsAdapter.read reads the same object again only when the check on optionId
 * passes. toJson writes the key and then the fields, if there are any.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.KeyedValue

object KeyedJsonAdapter : a_2<KeyedValue> {
  val fieldNames = listOf(StringDecoder.decode(""))

  override fun fromJson(reader: e_2, customScalarAdapters: j_2): KeyedValue {
    var optionId: String? = null
    while (true) {
      when (reader.w(fieldNames)) {
        0 -> optionId = b1.c.a.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing optionId throws IllegalStateException here, before any rewind takes place.
    checkNotNull(optionId) { StringDecoder.decode("") }
    // the object is read again for the nested fields when the condition on optionId holds
    reader.rewind()
    // fields stays null whenever the check fails, and toJson then skips writing it.
    val fields = optionId.takeIf { a.a_2.l(a.a_2.r(StringDecoder.decode("")), customScalarAdapters.d(), it) }?.let { RecordFieldsAdapter.read(reader, customScalarAdapters) }
    return KeyedValue(optionId, fields)
  }

  override fun toJson(writer: f_2, customScalarAdapters: j_2, value: KeyedValue) {
    writer.y(StringDecoder.decode(""))
    b1.c.a.toJson(writer, customScalarAdapters, value.key)
    value.fields?.also { RecordFieldsAdapter.write(writer, customScalarAdapters, it) }
  }
}
