package graphql

/** A target (a connection, a repository, a logger) with the callback or helper that goes with it. */
class GraphQlClient(@JvmField val target: Any?, @JvmField val second: Any? = null)
