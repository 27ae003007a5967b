// Stand-in for Firebase Realtime Database internals (firebase-database is not served): a child
// node with its key.
package K3

import com.google.firebase.database.snapshot.Node

data class NamedChild(@JvmField val name: ChildName, @JvmField val node: Node)
