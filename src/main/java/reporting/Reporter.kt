package reporting

/** Reports named events with their properties. */
fun interface Reporter {
    fun report(name: String, properties: Map<String, Any?>)
}
