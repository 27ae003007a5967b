package androidx.appcompat.app

import app.tasks.TaskDispatcher
import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Shrinker name of AppCompat's serial executor (AppCompatDelegate's, which writes the app's locales in the
 * background): runs its commands on [delegate] one after another; [a] starts the next once one has ended.
 */
class I_2(private val delegate: Executor) : Executor {
    private val waiting = ArrayDeque<Runnable>()
    private var running: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        waiting.add(TaskDispatcher(2, this, command))
        if (running == null) a()
    }

    /** Starts the next waiting command, if any. */
    @Synchronized
    fun a() {
        running = waiting.poll()
        running?.let { delegate.execute(it) }
    }
}
