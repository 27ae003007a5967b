/*
 * Pairs a name with an AppConfig and compares, hashes and prints by both fields. Two labels with
 * equal name and config therefore act as the same map key.
 */
package app.json2

class Label(val name: String, val config: AppConfig) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Label) return false
        if (this.name != other.name) return false
        if (this.config != other.config) return false
        return true
    }
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }
    /**
     * Output is prefix, name, separator, config and a closing parenthesis. The prefix and
     * separator come from mutable companion vars.
     */
    override fun toString(): String = buildString{append(toStringPrefix);append(name);append(toStringSeparator);append(config);append(')')}

    companion object{var nameMessage=StringTable.decode("");var refMessage=StringTable.decode("");var toStringPrefix=StringTable.decode("");var toStringSeparator=StringTable.decode("")}

}
