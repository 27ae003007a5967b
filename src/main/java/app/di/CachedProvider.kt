package app.di

import handlers.TaskHandler

/** A provider that builds its dependency once, on the first get(), and hands out that one after (double-checked). */
class CachedProvider private constructor(private var delegate: TaskHandler?) : TaskHandler {
    @Volatile
    private var instance: Any? = UNSET

    override fun get(): Any? {
        var result = instance
        if (result === UNSET) {
            synchronized(this) {
                result = instance
                if (result === UNSET) {
                    result = delegate!!.get()
                    instance = result
                    delegate = null
                }
            }
        }
        return result
    }

    companion object {
        private val UNSET = Any()

        @JvmStatic
        fun of(delegate: TaskHandler): CachedProvider =
            delegate as? CachedProvider ?: CachedProvider(delegate)
    }
}
