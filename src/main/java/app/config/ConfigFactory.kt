package app.config

import android.content.Context
import app.runtime.RuntimePart
import handlers.TaskHandler

/**
 * Two factories of the runtime graph over the context provider: kind 0 the backends' creation
 * context (the app context), kind 1 the event store's schema manager (its database name and version).
 */
class ConfigFactory(private val context: TaskHandler, private val kind: Int) : TaskHandler {
    override fun get(): Any {
        val appContext = context.get() as Context
        return if (kind == 0) {
            RuntimePart("creationContext", listOf(appContext))
        } else {
            RuntimePart("schemaManager", listOf(appContext, DB_NAME, SCHEMA_VERSION))
        }
    }

    companion object {
        const val DB_NAME = "com.google.android.datatransport.events"
        const val SCHEMA_VERSION = 7
    }
}
