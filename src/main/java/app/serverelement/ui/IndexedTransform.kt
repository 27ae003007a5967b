/*
 * Maps an index to the transformed list element, for use as a per-index lookup function.
 */
package app.serverelement.ui

class IndexedTransform(private val items: List<*>,
                       private val mode: Int,
                       private val transform: (Any?) -> Any?
) : Function1<Int?, Any?> {
    override fun invoke(index: Int?): Any? =
        when (mode) {
            0 -> {
                // A null index makes the cast throw, and an out-of-range index makes the list read
                // throw.
                transform(items[index as Int])
            }
            else -> {
                transform(items[index as Int])
            }
        }
}
