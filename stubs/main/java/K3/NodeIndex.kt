// Stand-in for Firebase Realtime Database internals (firebase-database is not served): the order
// of a query's children (by key, the only index the stand-in has).
package K3

class NodeIndex private constructor(@JvmField val name: String) : Comparator<NamedChild> {
    override fun compare(a: NamedChild, b: NamedChild): Int = a.name.compareTo(b.name)

    companion object {
        @JvmField
        val KEY = NodeIndex(".key")
    }
}
