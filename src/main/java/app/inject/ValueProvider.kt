package app.inject

/** Hands out a value on demand (ResourceFactory: the connectivity manager). */
interface ValueProvider {
    fun get(): Any?
}
