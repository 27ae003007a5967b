package app.prefetch

/**
 * What a lazy list's items register their prefetch with ([LazyPrefetchState]): it says which
 * items have come into view and been prefetched.
 */
interface PrefetchHost
