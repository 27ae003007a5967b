// Stand-in for Firebase Realtime Database internals (firebase-database is not served): a query's
// filter, applying changes to a view's indexed node and reporting them.
package I3

import K3.ChildName
import K3.NodeIndex
import com.google.firebase.database.core.Path
import com.google.firebase.database.snapshot.IndexedNode
import com.google.firebase.database.snapshot.Node

interface QueryFilter {
    fun updateChildren(source: IndexedNode, newNode: IndexedNode?, c2: ChangeAccumulator?): IndexedNode?
    fun updateFullNode(
        oldIndexedNode: IndexedNode?, childKey: ChildName?, node: Node?, path: Path,
        serverClock: ChildSource?, accumulator: ChangeAccumulator?,
    ): IndexedNode?
    /** Applies a new priority to the node. */
    fun removeChild(indexedNode: IndexedNode?, childKey: Node): IndexedNode?
    val index: NodeIndex?
    fun isDeferred(): Boolean
    val indexedFilter: QueryFilter
}
