/*
 * Holds a name and a list of items, implementing q_2, with value equality over both fields. The
 * constructor takes an ArrayList and exposes it as a read-only List by assigning the same
 * reference, so later changes made through the original ArrayList show up in items and change what
 * equals and hashCode return.
 */
package app.json2

import b1.q_2

internal class SlotUploader(
  val name: String,
  items: ArrayList<Any?>,
) : q_2 {
  val items: List<Any?> = items

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is SlotUploader) {
      return false
    }
    if (name != other.name) {
      return false
    }
    // List equality compares elements in order, so the same items in a different order make two
    // instances unequal.
    if (items != other.items) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val i = name.hashCode() * 31
    // Example: a name hash of 1 and an items hash of 5 give 1*31+5 = 36.
    return items.hashCode() + i
  }

  override fun toString(): String =
    StringBuilder(openPrefix).append(name).append(midSeparator).append(items).append(')').toString()

  companion object {
    @JvmField
    var openPrefix: String = StringTable.decode("")

    @JvmField
    var midSeparator: String = StringTable.decode("")

    @JvmField
    var itemsKey: String = StringTable.decode("")

    @JvmField
    var nameKey: String = StringTable.decode("")
  }
}
