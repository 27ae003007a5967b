package app.compose.util

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** Counts the install requests that finished and tells its listeners each time one does. */
class ResultHolder(@JvmField val context: Context?) {
    private val completed = AtomicInteger()
    private val listeners = CopyOnWriteArrayList<Runnable>()

    fun addListener(listener: Runnable) { listeners.add(listener) }

    fun complete() {
        completed.incrementAndGet()
        for (l in listeners) l.run()
    }

    fun completedCount(): Int = completed.get()

    companion object {
        @JvmStatic
        fun create(context: Context): ResultHolder = ResultHolder(context.applicationContext)
    }
}
