// Stand-in for Firebase Realtime Database internals (firebase-database is not served): one change
// to a child of a view: kind 1 removed, 2 added, 4 changed (with the old node).
package H3

import K3.ChildName
import com.google.firebase.database.snapshot.IndexedNode

data class ChildChange(
    @JvmField val kind: Int,
    @JvmField val node: IndexedNode,
    @JvmField val childKey: ChildName?,
    @JvmField val prevName: ChildName?,
    @JvmField val oldNode: IndexedNode?,
)
