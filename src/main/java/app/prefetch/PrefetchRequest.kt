package app.prefetch

/**
 * A visibility condition of a lazy list's prefetch: while a [LazyPrefetchState] holds one, an item
 * is prefetched only once at least half of it is in view (else as soon as any of it is).
 */
class PrefetchRequest
