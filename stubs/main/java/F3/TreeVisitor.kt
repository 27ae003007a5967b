// Stand-in for Firebase Realtime Database internals (firebase-database is not served): a visitor
// of a tree's values by path, folding into an accumulator.
package F3

import com.google.firebase.database.core.Path

interface TreeVisitor {
    fun applyOperation(path: Path, operation: Any?, o: Any?): Any?
}
