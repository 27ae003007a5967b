// Stand-in for Firebase Realtime Database internals (firebase-database is not served): the
// persisted record of a tracked query.
package E3

import com.google.firebase.database.core.view.QuerySpec

data class QueryRecord(
    @JvmField val id: Long,
    @JvmField val querySpec: QuerySpec,
    @JvmField val lastUse: Long,
    @JvmField val complete: Boolean,
    @JvmField val active: Boolean,
)
