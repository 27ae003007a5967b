package b6

/** Shrinker name of kotlinx.coroutines' CoroutineScope. */
typealias K_2 = kotlinx.coroutines.CoroutineScope
