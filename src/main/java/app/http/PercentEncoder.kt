/*
 * Copies a string, replacing each character listed in unsafeChars with its code in uppercase hex
 * (for example, code 47 becomes 2F).
 */
package app.http

object PercentEncoder {
  private val unsafeChars = InterceptFlowBlock.decode("")

  @JvmStatic
  fun encode(original: String): String {
    val result = StringBuilder()
    original.forEach { char ->
      if (char in unsafeChars) {
        result.append(("" + char.code.toString(16)).uppercase())
      } else {
        result.append(char)
      }
    }
    return result.toString()
  }
}
