package e6

/** A kotlinx-coroutines Flow of untyped items, as the shrunk interceptor code names it. */
typealias Flow = kotlinx.coroutines.flow.Flow<Any?>
