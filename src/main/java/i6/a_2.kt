package i6

/**
 * Shrinker name of a coroutine-scheduler worker (kotlinx's CoroutineScheduler.Worker, internal to the
 * library): the worker thread that app.dispatch.ConcurrentArray holds by its index.
 */
abstract class a_2 : Thread()
