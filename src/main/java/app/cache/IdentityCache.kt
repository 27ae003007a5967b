package app.cache

/**
 * The device identity value computed from the current device id (ESN); cleared when the device id
 * changes so that the next reader computes it again.
 */
object IdentityCache {
    @JvmField
    @Volatile
    var cachedValue: String? = null

    /** The cached value, computing and keeping it first when there is none. */
    @JvmStatic
    fun getOrCompute(compute: () -> String?): String? {
        cachedValue?.let { return it }
        return synchronized(this) {
            cachedValue ?: compute().also { cachedValue = it }
        }
    }
}
