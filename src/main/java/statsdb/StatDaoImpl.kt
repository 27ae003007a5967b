package statsdb

/** The stats DAO Room generates (the stat-sync tasks' name for it). */
typealias StatDaoImpl = stats.CipherCache
