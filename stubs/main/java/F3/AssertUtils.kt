// Stand-in for Firebase Realtime Database internals (firebase-database is not served): internal
// assertions.
package F3

object AssertUtils {
    @JvmStatic
    fun hardAssert(message: String, condition: Boolean) {
        if (!condition) throw AssertionError("hardAssert failed: $message")
    }
}
