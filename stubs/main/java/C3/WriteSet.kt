// Stand-in for Firebase Realtime Database internals (firebase-database is not served): a set of
// pending writes by path (a later write replaces the earlier at and under its path).
package C3

import com.google.firebase.database.core.Path
import com.google.firebase.database.snapshot.Node

class WriteSet(@JvmField val writes: Map<Path, Node>) {
    constructor() : this(emptyMap())

    fun addWrite(path: Path, node: Node): WriteSet {
        val kept = writes.filterKeys { !(it.keys.size >= path.keys.size && it.keys.subList(0, path.keys.size) == path.keys) }
        return WriteSet(kept + (path to node))
    }
}
