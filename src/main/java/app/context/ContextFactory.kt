package app.context

/** The name the runtime component builder (ResourceFactory) gives [core.ContextFactory]. */
typealias ContextFactory = core.ContextFactory
