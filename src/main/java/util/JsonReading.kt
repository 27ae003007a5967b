package util

import b1.j_2
import f1.e_2

/** Reading helpers of the adapters. */
object JsonReading {
    /**
     * Reads the string value at the reader's position. A null there is refused, naming the
     * type and the field that should have held it.
     */
    @JvmStatic
    fun readString(context: j_2, reader: e_2, typeName: String, fieldName: String): String =
        reader.nextString() ?: throw IllegalStateException("$typeName.$fieldName")
}
