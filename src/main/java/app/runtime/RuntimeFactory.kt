package app.runtime

import handlers.TaskHandler

/**
 * Three factories of the runtime graph, told apart by how many providers they get: the event store
 * (schema, package name), the scheduler (executor, backend registry, work scheduler, store, guard)
 * and the runtime itself (scheduler, uploader, work initializer). Each get() builds a new part.
 */
class RuntimeFactory private constructor(private val role: String, private vararg val providers: TaskHandler) : TaskHandler {
    constructor(schema: TaskHandler, packageName: TaskHandler) : this("eventStore", schema, packageName)

    constructor(executor: TaskHandler, registry: TaskHandler, workScheduler: TaskHandler, store: TaskHandler, guard: TaskHandler) :
        this("scheduler", executor, registry, workScheduler, store, guard)

    constructor(scheduler: TaskHandler, uploader: TaskHandler, initializer: TaskHandler) :
        this("runtime", scheduler, uploader, initializer)

    override fun get(): Any {
        val parts = providers.map { it.get() }
        return if (role == "eventStore") EventStorePart(parts) else RuntimePart(role, parts)
    }
}
