/*
 * Holds a flag and an optional message, with value-based equality and a text form built from two
 * shared companion strings.
 */
package app.json2

class StatusMessage(val flag: Boolean, val message: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusMessage) return false
        if (flag != other.flag) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        // For example, flag true with a null message gives 31 * 1 + 0 = 31.
        var result = if (flag) 1 else 0
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            // prefix and separator are mutable statics, so changing them alters toString for every
            // instance. A null message is appended as the text null.
            append(prefix)
            append(flag)
            append(separator)
            append(message)
            append(')')
        }
    }

    companion object {
        @JvmField
        var prefix: String = StringTable.decode("")

        @JvmField
        var separator: String = StringTable.decode("")
    }
}
