package app.json2

/** Fields of the object that RangeJsonHelper reads, by name, as the response gave them. */
data class Range(
    val fields: Map<String, Any?>,
)
