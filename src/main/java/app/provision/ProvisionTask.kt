package app.provision

import java.util.concurrent.Executor

/**
 * A provisioning step that runs its work on [executor]; [attempt] counts the runs so far.
 */
class ProvisionTask(val executor: Executor, @Volatile var attempt: Int) {
    fun run(work: Runnable) {
        attempt++
        executor.execute(work)
    }
}
