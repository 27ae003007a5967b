package app.simple

/** A provider's value that is a plain number (a count or a kind). */
data class SimpleHolder(@JvmField val value: Int)
