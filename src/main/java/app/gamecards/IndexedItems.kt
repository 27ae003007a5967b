package app.gamecards

import com.netflix.depp.impl.pinot.model.ServerElementEntityData

/** A lazy list's key of the item at an index: [selector] applied to [items]' item there. */
class IndexedKeySelector(
    private val items: List<*>,
    private val mode: Int,
    private val selector: (Any?) -> Any,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = selector(items[index])
}

/** A lazy list's content type of the item at an index: its kind of entity (items of one kind reuse their layouts). */
class IndexedContentType(private val items: List<*>, private val mode: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = when (val item = items[index]) {
        is ServerElementEntityData -> item::class.java.simpleName
        else -> item?.let { it::class.java.simpleName }
    }
}
