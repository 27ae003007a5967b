// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served): the data
// at one location of the in-memory tree, read as a plain value.
package com.google.firebase.database

import com.google.firebase.database.core.Path
import com.google.firebase.database.snapshot.Node

class DataSnapshot(val path: Path, val node: Node) {
    /** The location's value: a leaf's value, a map of the children's values, or null when empty. */
    fun getValue(): Any? = if (node.isEmpty()) null else node.O(false)

    fun exists(): Boolean = !node.isEmpty()
}
