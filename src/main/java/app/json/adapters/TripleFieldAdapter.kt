/*
 * The companion's read and write convert TripleFields made of two required strings and an optional
 * Code. read loops on reader.w(NAMES): result 0 stores first, 1 stores second, 2 stores the code
 * through ContainerValue wrapped in b1.c calls, and any other result ends the loop. write emits
 * first, second and the code in that order, using the same ContainerValue chain for the code.
 */
package app.json.adapters

import app.model.Code
import app.model.TripleFields
import b1.j_2
import f1.e_2
import f1.f_2

abstract class TripleFieldAdapter : b1.a_2<TripleFields> {

  companion object {
    var pendingCode = 4230

    val NAMES = listOf(
        SummaryAdapter2.decode(""),
        SummaryAdapter2.decode(""),
        SummaryAdapter2.decode("")
    )

    fun read(reader: e_2, moshi: j_2): TripleFields {
      var first: String? = null
      var second: String? = null
      var code: Code? = null

      while (true) {

        when (reader.w(NAMES)) {
          0 -> first = b1.c.a.fromJson(reader, moshi) as String?
          1 -> {
            second = b1.c.a.fromJson(reader, moshi) as String?
            if (pendingCode <= 4229) {
              var current: Int
              do {
                current = pendingCode
              } while (current + 52 != 32)
              pendingCode = current shr 126
            }
          }
          // The flag passed to b1.c.c here is false, while Tag2Adapter and ListItemAdapter are
          // wrapped with true.
          2 -> code = b1.c.b(b1.c.c(ContainerValue, false)).fromJson(reader, moshi) as Code?
          else -> break
        }
      }

      // first!! and second!! throw NullPointerException when either key was never read, while code
      // may stay null.
      return TripleFields(
        first = first!!,
        second = second!!,
        code = code
      )
    }

    fun write(
        writer: f_2,
        moshi: j_2,
        value: TripleFields
    ) {
      writer.y(SummaryAdapter2.decode(""))
      androidx.fragment.app.q_2.s(
          b1.c.a,
          writer,
          moshi,
          value.first,
          ""
      )
      androidx.fragment.app.q_2.s(
          b1.c.a,
          writer,
          moshi,
          value.second,
          ""
      )
      // A null code is passed to the same chain used for reading rather than skipped.
      b1.c.b(b1.c.c(ContainerValue, false)).toJson(
          writer, moshi, value.code)
    }
  }
}
