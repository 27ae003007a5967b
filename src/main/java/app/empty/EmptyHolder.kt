package app.empty

/** The value a provider gives when it has nothing ([EMPTY], one per process). */
class EmptyHolder private constructor() {
    companion object {
        @JvmField
        val EMPTY = EmptyHolder()
    }
}
