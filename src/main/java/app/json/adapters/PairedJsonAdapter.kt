/*
 * Companion functions convert a PairedValue made of an optional Marker and a required Detail. The
 * Marker uses MarkerJsonAdapter with false, the Detail uses DetailJsonAdapter with true, and the
 * writer emits a name before each of them.
 */
package app.json.adapters

import b1.a_2
import b1.j_2
import f1.e_2
import f1.f_2
import model.Detail
import model.Marker
import model.PairedValue

sealed class PairedJsonAdapter : a_2<PairedValue> {
  companion object {
    val fieldNames = listOf(StringDecoder.decode(""), StringDecoder.decode(""))

    /**
     * Reading stops at the first index other than 0 or 1. key may stay null, but a missing value
     * makes value!! throw NullPointerException.
     */
    fun readPaired(reader: e_2, customScalarAdapters: j_2): PairedValue {
      var key: Marker? = null
      var value: Detail? = null
      while (true) {
        when (reader.w(fieldNames)) {
          0 -> key = b1.c.b(b1.c.c(MarkerJsonAdapter, false)).fromJson(reader, customScalarAdapters)
          1 -> value = b1.c.c(DetailJsonAdapter, true).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return PairedValue(key, value!!)
    }

    fun writePaired(writer: f_2, customScalarAdapters: j_2, value: PairedValue) {
      writer.y(StringDecoder.decode(""))
      b1.c.b(b1.c.c(MarkerJsonAdapter, false)).toJson(writer, customScalarAdapters, value.marker)
      writer.y(StringDecoder.decode(""))
      // The Detail is written without the b1.c.b wrapper, which matches how readPaired reads it.
      b1.c.c(DetailJsonAdapter, true).toJson(writer, customScalarAdapters, value.detail)
    }
  }
}
