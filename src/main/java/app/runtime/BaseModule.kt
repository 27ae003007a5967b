package app.runtime

import handlers.TaskHandler
import java.util.concurrent.Executors

/** The runtime graph's base module: the single background executor its schedulers and uploader share. */
object BaseModule {
    @JvmField
    val FACTORY: TaskHandler = TaskHandler { Executors.newSingleThreadExecutor() }
}
