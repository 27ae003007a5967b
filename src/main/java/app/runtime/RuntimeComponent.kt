package app.runtime

import app.config.ConfigFactory
import app.context.ContextFactory
import app.di.CachedProvider

/** The event-transport runtime's object graph as ResourceFactory.createComponents() wires it. */
class RuntimeComponent {
    lateinit var baseProvider: CachedProvider
    lateinit var contextFactory: ContextFactory
    lateinit var combinedProvider: CachedProvider
    lateinit var configProvider: ConfigFactory
    lateinit var storeProvider: CachedProvider
    lateinit var runtimeProvider: CachedProvider
}
