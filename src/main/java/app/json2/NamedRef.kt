/*
 * Holds a name and a ValueRef with value equality. Two instances match only when the names are
 * equal and the refs compare equal through ValueRef's own equals. hashCode combines both the same
 * way, and toString frames them with companion prefix and separator strings.
 */
package app.json2

internal class NamedRef(val name: String, val ref: ValueRef) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NamedRef) {
            return false
        }
        if (name != other.name) {
            return false
        }
        // Ref equality depends on ValueRef.equals, so refs that are not equal by that method make
        // the two instances unequal even when the names match.
        if (ref != other.ref) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val i = name.hashCode() * 31
        // Example: a name hash of 4 and a ref hash of 9 give 4*31+9 = 133.
        return ref.hashCode() + i
    }

    override fun toString(): String =
            StringBuilder(openPrefix).append(name).append(midSeparator).append(ref).append(')').toString()

    companion object {
        @JvmField
        var openPrefix: String = StringTable.decode("")

        @JvmField
        var midSeparator: String = StringTable.decode("")

        @JvmField
        var nameKey: String = StringTable.decode("")

        @JvmField
        var refKey: String = StringTable.decode("")
    }
}
