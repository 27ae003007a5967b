// Stand-in for Firebase Realtime Database's IndexedNode (firebase-database is not served): a node
// with the index its children are ordered by. a = node, c = index, b = the ordered children
// (worked out when first asked).
package com.google.firebase.database.snapshot

import K3.ChildName
import K3.NamedChild
import K3.NodeIndex

class IndexedNode(@JvmField val a: Node, @JvmField val c: NodeIndex, @JvmField var b: List<NamedChild>?) : Iterable<NamedChild> {
    override fun iterator(): Iterator<NamedChild> {
        val ordered = b ?: a.sortedWith(c).also { b = it }
        return ordered.iterator()
    }

    /** This node with child under key replaced. */
    fun c(key: ChildName, child: Node): IndexedNode = IndexedNode(a.K(key, child), c, null)

    companion object {
        /** The node, ordered by key. */
        @JvmStatic
        fun b(node: Node): IndexedNode = IndexedNode(node, NodeIndex.KEY, null)
    }
}
