package app.json.adapters

/**
 * String-decoder holder of the summary fragment (hands input back unchanged) and the field names
 * that fragment reads.
 */
object SummaryAdapter2 {
    @JvmStatic
    fun decode(value: String): String = value

    @JvmField
    val NAMES: List<String> = listOf(decode(""))
}
