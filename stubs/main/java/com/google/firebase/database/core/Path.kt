// Stand-in for Firebase Realtime Database's Path (firebase-database is not served): a list of
// child keys from the root.
package com.google.firebase.database.core

import K3.ChildName

class Path(@JvmField val keys: List<ChildName>) {
    constructor(wire: String) : this(wire.split('/').filter { it.isNotEmpty() }.map { ChildName(it) })

    fun isEmpty(): Boolean = keys.isEmpty()

    /** This path followed by child. */
    fun c(child: Path): Path = Path(keys + child.keys)

    /** The wire form, "/a/b" ("/" for the root). */
    fun k(): String = "/" + keys.joinToString("/")

    fun front(): ChildName? = keys.firstOrNull()

    fun popFront(): Path = Path(keys.drop(1))

    override fun equals(other: Any?): Boolean = other is Path && other.keys == keys
    override fun hashCode(): Int = keys.hashCode()
    override fun toString(): String = k()

    companion object {
        @JvmField
        val ROOT = Path(emptyList<ChildName>())
    }
}
