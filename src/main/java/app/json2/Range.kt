package app.json2

/** Fields of the object that RangeJsonHelper reads, by name, as the response gave them. */
data class Range(
    val fields: Map<String, Any?>,
) {
    /** A range built in code: [min] to [max] of [name], [inclusive] or not. */
    constructor(min: Int, max: Int, name: String, inclusive: Boolean) :
        this(mapOf("min" to min, "max" to max, "name" to name, "inclusive" to inclusive))
}
