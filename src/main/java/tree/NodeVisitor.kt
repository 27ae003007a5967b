package tree

import com.google.firebase.database.core.Path

/** A visitor of a Realtime Database tree's nodes: called with each node's path and its two values. */
interface NodeVisitor {
    fun visit(path: Path, left: Any?, right: Any?): Any?
}
