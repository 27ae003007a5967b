package app.core

import app.runtime.RuntimePart
import handlers.TaskHandler

/**
 * The runtime graph's uploader factory: built from the context, backend registry, event store, work
 * scheduler, executor, guard and client-health store (a new uploader per get()).
 */
class WorkerFactory(vararg providers: TaskHandler) : TaskHandler {
    private val providers = providers

    override fun get(): Any = RuntimePart("uploader", providers.map { it.get() })
}
