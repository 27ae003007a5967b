package b6

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** Shrinker name of kotlinx.coroutines' Dispatchers.Main holder: [a] is the main-thread dispatcher. */
object J0_2 {
    @JvmStatic
    val a: MainCoroutineDispatcher
        get() = Dispatchers.Main
}
