package X3

/** A request handed along a network chain; target is what it is sent to. */
class GraphQlClient(@JvmField val target: Any?, @JvmField val url: String? = null)
