// Stand-in for Firebase Realtime Database's Node (firebase-database is not served): an immutable
// tree of values, a leaf (a value) or children by key, with an optional priority. Member names
// are the shrunk ones the app's code calls.
package com.google.firebase.database.snapshot

import K3.ChildName
import K3.NamedChild
import com.google.firebase.database.core.Path
import java.util.TreeMap

interface Node : Iterable<NamedChild> {
    fun isEmpty(): Boolean

    /** Is a leaf (holds a value, no children). */
    fun M(): Boolean

    /** Has a non-empty child under key. */
    fun N(key: ChildName): Boolean

    /** The child under key (empty when none). */
    fun L(key: ChildName): Node

    /** The node at path under this one (empty when none). */
    fun F(path: Path): Node

    /** This node with another priority. */
    fun I(priority: Node): Node

    /** Plain value: a leaf's value, or a map of the children's values (with ".priority" when exporting). */
    fun O(exportFormat: Boolean): Any?

    /** This node with child under key replaced (removed when child is empty). */
    fun K(key: ChildName, child: Node): Node

    val priority: Node

    companion object {
        @JvmField
        val EMPTY: Node = ChildrenNode(TreeMap(), null)

        /** A node for a plain value: a map becomes children, anything else a leaf; null is empty. */
        @JvmStatic
        fun of(value: Any?): Node = when (value) {
            null -> EMPTY
            is Map<*, *> -> ChildrenNode(TreeMap(value.entries.associate { ChildName(it.key.toString()) to of(it.value) }
                .filterValues { !it.isEmpty() }), null)
            else -> LeafNode(value, null)
        }
    }
}

class LeafNode(@JvmField val value: Any, private val prio: Node?) : Node {
    override fun isEmpty() = false
    override fun M() = true
    override fun N(key: ChildName) = false
    override fun L(key: ChildName) = Node.EMPTY
    override fun F(path: Path): Node = if (path.isEmpty()) this else Node.EMPTY
    override fun I(priority: Node): Node = LeafNode(value, priority)
    override fun O(exportFormat: Boolean): Any? =
        if (exportFormat && prio != null && !prio.isEmpty()) mapOf(".value" to value, ".priority" to prio.O(false)) else value
    override fun K(key: ChildName, child: Node): Node =
        if (child.isEmpty()) this else ChildrenNode(TreeMap(mapOf(key to child)), prio)
    override val priority: Node get() = prio ?: Node.EMPTY
    override fun iterator(): Iterator<NamedChild> = emptyList<NamedChild>().iterator()
    override fun equals(other: Any?) = other is LeafNode && other.value == value && other.priority == priority
    override fun hashCode() = value.hashCode()
}

class ChildrenNode(private val children: TreeMap<ChildName, Node>, private val prio: Node?) : Node {
    override fun isEmpty() = children.isEmpty()
    override fun M() = false
    override fun N(key: ChildName) = children[key]?.isEmpty() == false
    override fun L(key: ChildName): Node = children[key] ?: Node.EMPTY
    override fun F(path: Path): Node {
        val front = path.front() ?: return this
        return L(front).F(path.popFront())
    }
    override fun I(priority: Node): Node = if (children.isEmpty()) this else ChildrenNode(children, priority)
    override fun O(exportFormat: Boolean): Any? {
        if (children.isEmpty()) return null
        val out = LinkedHashMap<String, Any?>()
        for ((k, v) in children) out[k.name] = v.O(exportFormat)
        if (exportFormat && prio != null && !prio.isEmpty()) out[".priority"] = prio.O(false)
        return out
    }
    override fun K(key: ChildName, child: Node): Node {
        val copy = TreeMap(children)
        if (child.isEmpty()) copy.remove(key) else copy[key] = child
        return ChildrenNode(copy, prio)
    }
    override val priority: Node get() = prio ?: Node.EMPTY
    override fun iterator(): Iterator<NamedChild> = children.entries.map { NamedChild(it.key, it.value) }.iterator()
    override fun equals(other: Any?) = other is ChildrenNode && other.children == children && other.priority == priority
    override fun hashCode() = children.hashCode()
}
