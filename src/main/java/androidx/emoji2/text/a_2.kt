package androidx.emoji2.text

import android.os.Process
import java.util.concurrent.ThreadFactory

/** EmojiCompat's background thread factory under its shrinker name: named, background-priority threads. */
class a_2(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread({
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        runnable.run()
    }, name)
}
