/*
 * Holds a name and its NamedListItems, with equality and hash over both fields.
 */
package app.json2

class NamedList(
    val name: String,
    val items: NamedListItems,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NamedList) return false
        if (this.name != other.name) return false
        if (this.items != other.items) return false
        return true
    }
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }
    /**
     * Prints openPrefix, name, midSeparator, items and a closing parenthesis. Changing the
     * companion vars changes this output for all instances.
     */
    override fun toString(): String = buildString{append(openPrefix);append(name);append(midSeparator);append(items);append(')')}


    companion object{var openPrefix=StringTable.decode("");var midSeparator=StringTable.decode("");var itemsKey=StringTable.decode("");var nameKey=StringTable.decode("")}

}
