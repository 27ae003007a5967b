package scheduler

import java.util.logging.Logger
import mapper.ResultMapper
import store.LogDatabase

/**
 * Schedules transport events (transport-runtime's DefaultScheduler): [registry] finds the backend of an
 * event's destination, [reporter] is the event store the decorated event is persisted in.
 */
class BacktraceClient2(@JvmField val registry: BackendRegistry, @JvmField val reporter: LogDatabase) {
    /** The registered backends by name. */
    class BackendRegistry {
        private val backends = HashMap<String, ResultMapper>()

        fun register(name: String, backend: ResultMapper) {
            backends[name] = backend
        }

        fun find(name: String): ResultMapper? = backends[name]
    }

    companion object {
        @JvmField
        val logger: Logger = Logger.getLogger(BacktraceClient2::class.java.name)
    }
}
