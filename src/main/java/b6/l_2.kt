package b6

/** Shrinker name of kotlinx.coroutines' CancellableContinuation. */
typealias l_2<T> = kotlinx.coroutines.CancellableContinuation<T>
