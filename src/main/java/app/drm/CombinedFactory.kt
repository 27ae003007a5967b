package app.drm

import app.runtime.RuntimePart
import handlers.TaskHandler

/** The runtime graph's backend registry factory: built from the context and the creation context. */
class CombinedFactory(private val kind: Int, private vararg val providers: TaskHandler) : TaskHandler {
    override fun get(): Any = RuntimePart("backendRegistry", providers.map { it.get() })
}
