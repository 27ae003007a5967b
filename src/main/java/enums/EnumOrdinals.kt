package enums

/** Maps the 1-based enum index of a `when` over an enum (the compiler's switch map) to the entry's ordinal. */
object EnumOrdinals {
    @JvmStatic
    fun ordinal(index: Int): Int {
        require(index >= 1) { "enum index $index" }
        return index - 1
    }
}
