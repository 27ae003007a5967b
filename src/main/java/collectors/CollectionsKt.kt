package collectors

/** The shrunk standard-library helper the report step sizes its lists with. */
object CollectionsKt {
    /** The size of [iterable] when it is a collection, else 10 (Kotlin's collectionSizeOrDefault). */
    @JvmStatic
    fun h(iterable: Iterable<*>): Int = if (iterable is Collection<*>) iterable.size else 10
}
