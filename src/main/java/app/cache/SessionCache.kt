package app.cache

/**
 * The MSL session data cached from the previous MSL client (the bootstrap response it last
 * saw); a new client starts with none.
 */
object SessionCache {
    @JvmStatic
    @Volatile
    var current: Any? = null
}
