package app.stats

/** The stats DAO Room generates. */
typealias StatsDaoImpl = stats.CipherCache
