/*
 * Holds a label and a count with value equality: two instances are equal only when both label and
 * count match. hashCode mixes the same two fields, so equal instances hash alike, and toString
 * frames them with companion strings and a closing parenthesis.
 */
package app.json2

internal class CountedLabel(val label: String, val count: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CountedLabel) {
            return false
        }
        if (label != other.label) {
            return false
        }
        return count == other.count
    }

    override fun hashCode(): Int {
        // Example: a label hash of 2 and a count of 7 give 2*31+7 = 69.
        val i = label.hashCode() * 31
        return count.hashCode() + i
    }

    override fun toString(): String =
            StringBuilder(openPrefix).append(label).append(midSeparator).append(count).append(')').toString()

    companion object {
        // These companion strings are mutable and shared, so changing them changes toString for
        // every instance.
        @JvmField
        var labelKey: String = StringTable.decode("")

        @JvmField
        var openPrefix: String = StringTable.decode("")

        @JvmField
        var midSeparator: String = StringTable.decode("")
    }
}
