/*
 * Immutable holder of a required name and three optional parts. Equality covers all four fields,
 * and toString is built from the companion's strings.
 */
package app.json2

class CompositeData(
    val name: String,
    val details: CompositeDetails?,
    val single: ExtraSingle?,
    val extra: CompositeExtra?,
) : b1.q_2 {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompositeData) return false
        if (this.name != other.name) return false
        if (this.details != other.details) return false
        if (this.single != other.single) return false
        if (this.extra != other.extra) return false
        return true
    }
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (details?.hashCode() ?: 0)
        // For single and extra the hash takes their value property rather than the object itself,
        // with null counting as 0.
        result = 31 * result + (single?.value?.hashCode() ?: 0)
        result = 31 * result + (extra?.value?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String = buildString{append(toStringPrefix);append(name);append(detailsSeparator);append(details);append(singleSeparator);append(single);append(extraSeparator);append(extra);append(')')}

    /**
     * These are var, so reassigning one at runtime changes what every instance's toString prints.
     */
    companion object{var toStringPrefix=StringTable.decode("");var detailsSeparator=StringTable.decode("");var singleSeparator=StringTable.decode("");var extraSeparator=StringTable.decode("");var nameMessage=StringTable.decode("")}

}
