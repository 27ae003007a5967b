/*
 * Holds a message, an optional BufferedSource body and a lateinit string list.
 */
package h1

import okio.BufferedSource

class b(headers: ArrayList<String>, body: BufferedSource?, message: String) :
  a_2(message, null) {
  lateinit var a: List<String>

  @JvmField
  val b: BufferedSource? = body
}
