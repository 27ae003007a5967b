/*
 * Value object that pairs a name with a SectionInfo. Equality and hashing use both fields, and
 * toString joins them with the companion's prefix and separator.
 */
package app.json2

class KeyedRef(
    val name: String,
    val sectionInfo: SectionInfo,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyedRef) return false
        if (this.name != other.name) return false
        if (this.sectionInfo != other.sectionInfo) return false
        return true
    }
    override fun hashCode(): Int {
        var result = name.hashCode()
        // Example: a name hash of 5 and a sectionInfo hash of 2 give 31 * 5 + 2 = 157.
        result = 31 * result + sectionInfo.hashCode()
        return result
    }
    override fun toString(): String = buildString{append(toStringPrefix);append(name);append(toStringSeparator);append(sectionInfo);append(')')}

    companion object {
        var nameMessage=StringTable.decode("");var refMessage=StringTable.decode("");var toStringPrefix=StringTable.decode("");var toStringSeparator=StringTable.decode("")
    }

}
