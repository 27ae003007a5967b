package app.handler

import app.coroutines.CoroutineDispatcherType
import java.util.ServiceLoader
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Shrinker name of kotlinx-coroutines-android's main-dispatcher factory: hands on to the
 * MainDispatcherFactory of the highest priority that the coroutine libraries register.
 * b() is its load priority, a(factories) makes the main dispatcher, c() the hint on failure.
 */
@OptIn(InternalCoroutinesApi::class)
class a_2 {
    private val factory: MainDispatcherFactory =
        ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader)
            .maxByOrNull { it.loadPriority }
            ?: throw IllegalStateException("no main dispatcher factory is registered")

    fun b(): Int = factory.loadPriority

    fun a(factories: List<*>): CoroutineDispatcherType =
        CoroutineDispatcherType(factory.createDispatcher(listOf(factory)))

    fun c(): String? = factory.hintOnError()
}
