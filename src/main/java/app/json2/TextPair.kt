/*
 * Value object of a required name and an optional value, compared and hashed on both.
 */
package app.json2

class TextPair(
    val name: String,
    val value: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextPair) return false
        if (this.name != other.name) return false
        if (this.value != other.value) return false
        return true
    }
    override fun hashCode(): Int {
        var result = name.hashCode()
        // A null value adds 0, so a pair with a null value hashes to 31 * name.hashCode().
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
    /**
     * A null value is appended as the text null.
     */
    override fun toString(): String = buildString{append(toStringPrefix);append(name);append(toStringSeparator);append(value);append(')')}

    companion object{var keyMessage=StringTable.decode("");var toStringPrefix=StringTable.decode("");var toStringSeparator=StringTable.decode("")}

}
