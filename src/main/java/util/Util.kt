package util

import java.util.concurrent.Executor

/** Shrinker name of Glide's util helpers (com.bumptech.glide.util.Preconditions / Executors). */
object Util {
    /** Runs callbacks on the thread that delivers them (Glide's direct executor). */
    @JvmField
    val executor: Executor = com.bumptech.glide.util.Executors.directExecutor()

    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T =
        com.bumptech.glide.util.Preconditions.checkNotNull(value, message)
}
