package app.bits

import com.google.firebase.database.core.Path

/** Visits a node of a tree of values at its path; the result goes to the caller. */
interface PathNodeVisitor {
    fun visit(path: Path?, oldNode: Any?, newNode: Any?): Any?
}
