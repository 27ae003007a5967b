// Stand-in for Firebase Realtime Database internals (firebase-database is not served): gathers a
// view's child changes, a later change of a child folding into the earlier one.
package I3

import H3.ChildChange
import K3.ChildName

class ChangeAccumulator {
    private val changes = LinkedHashMap<ChildName?, ChildChange>()

    fun trackChange(change: ChildChange) {
        val earlier = changes[change.childKey]
        changes[change.childKey] = when {
            earlier == null -> change
            earlier.kind == 2 && change.kind == 1 -> { changes.remove(change.childKey); return }
            earlier.kind == 1 && change.kind == 2 -> ChildChange(4, change.node, change.childKey, null, earlier.node)
            earlier.kind == 2 && change.kind == 4 -> ChildChange(2, change.node, change.childKey, null, null)
            earlier.kind == 4 && change.kind == 1 -> ChildChange(1, earlier.oldNode!!, change.childKey, null, null)
            earlier.kind == 4 && change.kind == 4 -> ChildChange(4, change.node, change.childKey, null, earlier.oldNode)
            else -> change
        }
    }

    fun getChanges(): List<ChildChange> = ArrayList(changes.values)
}
