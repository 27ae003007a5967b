// Stand-in for Firebase Realtime Database internals (firebase-database is not served): where a
// filter finds a child's complete value (null when not known).
package I3

import K3.ChildName
import com.google.firebase.database.snapshot.Node

fun interface ChildSource {
    fun completeChild(key: ChildName): Node?
}
