package app.agent2

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Creates threads named by a shared prefix followed by a running number.
 */
class NamedThreadFactory : ThreadFactory {

    companion object {
        @JvmField
        var threadNamePrefix = EncodedStrings.decode("")
    }

    val threadNumber = AtomicInteger(1)
    override fun newThread(r: Runnable): Thread {
        return Thread(r, "$threadNamePrefix${threadNumber.getAndIncrement()}")
    }
}
