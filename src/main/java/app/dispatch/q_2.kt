package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Shrinker name of kotlinx.coroutines' Dispatchers: [a] is Main. */
object q_2 {
    @JvmField val a: CoroutineDispatcher = Dispatchers.Main
}
