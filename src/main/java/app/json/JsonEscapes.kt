package app.json

/**
 * How a JSON string writer escapes each ASCII character (null: written as it is): control
 * characters as \u00XX (the usual short forms for \t \b \n \r \f), the quote and the backslash.
 */
object JsonEscapes {
    @JvmField
    val replacements: Array<String?> = arrayOfNulls<String>(128).also { table ->
        for (i in 0..0x1f) table[i] = String.format("\\u%04x", i)
        table['"'.code] = "\\\""
        table['\\'.code] = "\\\\"
        table['\t'.code] = "\\t"
        table['\b'.code] = "\\b"
        table['\n'.code] = "\\n"
        table['\r'.code] = "\\r"
        table[0x0c] = "\\f"
    }
}
