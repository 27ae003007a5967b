/*
 * The companion's read and write convert TwoStrings, and both strings are required. read loops on
 * reader.w(NAMES), storing first on 0 and second on 1, and stops at any other result. Later
 * matches overwrite earlier ones.
 */
package app.json.adapters

import app.model.TwoStrings
import b1.j_2
import f1.e_2
import f1.f_2

abstract class TwoStringAdapter : b1.a_2<TwoStrings> {

  companion object {
    val NAMES = listOf(
      SummaryAdapter2.decode(""),
      SummaryAdapter2.decode("")
    )

    fun read(reader: e_2, moshi: j_2): TwoStrings {
      var first: String? = null
      var second: String? = null
      while (true) {
        when (reader.w(NAMES)) {
          0 -> first = b1.c.a.fromJson(
            reader,
            moshi
          ) as String?
          1 -> second = b1.c.a.fromJson(
            reader,
            moshi
          ) as String?
          else -> break
        }
      }
      // A missing string makes !! throw NullPointerException, so a partial TwoStrings is never
      // built.
      return TwoStrings(
        first = first!!,
        second = second!!
      )
    }

    fun write(
      writer: f_2,
      moshi: j_2,
      value: TwoStrings
    ) {
      writer.y(SummaryAdapter2.decode(""))
      androidx.fragment.app.q_2.s(
        b1.c.a,
        writer,
        moshi,
        value.first,
        ""
      )
      // The second string goes straight to b1.c.a.toJson, while the first goes through
      // androidx.fragment.app.q_2.s.
      b1.c.a.toJson(
        writer,
        moshi,
        value.second
      )
    }
  }
}
