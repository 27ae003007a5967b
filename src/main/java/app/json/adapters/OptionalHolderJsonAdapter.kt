/*
 * Companion functions read and write Options, whose single field is a HandleInfo. It is handled by
 * HandleInfoJsonAdapter, with false passed to b1.c.c.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.HandleInfo
import model.Options

sealed class OptionalHolderJsonAdapter : a_2<Options> {
  companion object {
    val fieldNames = listOf(StringDecoder.decode(""))

    /**
     * Any index other than 0 returns immediately. info is therefore null when the field is absent,
     * and the last occurrence wins if the field repeats.
     */
    fun readOptionalHolder(reader: e_2, customScalarAdapters: j_2): Options {
      var info: HandleInfo? = null
      while (true) {
        when (reader.w(fieldNames)) {
          0 -> info = b1.c.b(b1.c.c(HandleInfoJsonAdapter, false)).fromJson(reader, customScalarAdapters)
          else -> return Options(info)
        }
      }
    }

    fun writeOptionalHolder(writer: f_2, customScalarAdapters: j_2, value: Options) {
      writer.y(StringDecoder.decode(""))
      b1.c.b(b1.c.c(HandleInfoJsonAdapter, false)).toJson(writer, customScalarAdapters, value.handle)
    }
  }
}
