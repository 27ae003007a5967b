package androidx.fragment.app

/**
 * Shrinker-named type. It is only passed to constructors that pick their role by it and read
 * nothing from it, so the library type it once stood for cannot be told; it is kept as this
 * app's own marker type under the same name.
 */
interface W_2
