package app.json2

/** The extra part of a CompositeData: its one value. */
data class CompositeExtra(
    val value: String?,
)
