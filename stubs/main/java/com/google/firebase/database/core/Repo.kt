// Stand-in for Firebase Realtime Database's Repo (firebase-database is not served): the local
// data tree, its value listeners, and the serial queue its work runs on.
package com.google.firebase.database.core

import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.core.view.QuerySpec
import com.google.firebase.database.snapshot.Node
import java.util.concurrent.Executors

class Repo {
    private val queue = Executors.newSingleThreadExecutor { r -> Thread(r, "FirebaseDatabaseRepo").apply { isDaemon = true } }
    @Volatile
    var root: Node = Node.EMPTY
        private set
    private val listeners = ArrayList<Pair<QuerySpec, ValueEventListener>>()

    /** Runs the work on the repo's queue. */
    fun o(work: Runnable) { queue.execute(work) }

    /** Adds a listener; it hears the current value at once. Runs on the repo's queue. */
    fun addEventListener(spec: QuerySpec, listener: ValueEventListener) {
        synchronized(listeners) { listeners.add(spec to listener) }
        listener.onDataChange(root.F(spec.path).O(false))
    }

    fun setValue(path: Path, value: Any?) {
        o {
            root = set(root, path, Node.of(value))
            val snapshot = synchronized(listeners) { ArrayList(listeners) }
            for ((spec, l) in snapshot) l.onDataChange(root.F(spec.path).O(false))
        }
    }

    private fun set(node: Node, path: Path, value: Node): Node {
        val front = path.front() ?: return value
        return node.K(front, set(node.L(front), path.popFront(), value))
    }
}
