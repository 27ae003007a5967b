package app.json2

/** String-decoder holder of app.json2: its table of hidden strings is not in this fragment, so it hands input back unchanged. */
object StringTable {
    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun lookup(value: String): String = value
}
