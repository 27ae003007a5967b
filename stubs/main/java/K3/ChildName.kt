// Stand-in for Firebase Realtime Database internals (firebase-database is not served): a child
// key, ordered by name.
package K3

data class ChildName(@JvmField val name: String) : Comparable<ChildName> {
    override fun compareTo(other: ChildName): Int = name.compareTo(other.name)
    override fun toString(): String = name
}
