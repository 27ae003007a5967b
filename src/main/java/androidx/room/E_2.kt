package androidx.room

import app.tasks2.MultiTask
import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Shrinker-named Room transaction executor: runs tasks one after another on the executor. */
class E_2(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null
    private val lock = Any()

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.offer(MultiTask(19, command, this))
            if (active == null) a()
        }
    }

    /** Starts the next queued task. */
    fun a() {
        synchronized(lock) {
            active = tasks.poll()
            active?.let { executor.execute(it) }
        }
    }
}
