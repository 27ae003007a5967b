// Stand-in for Firebase Realtime Database internals (firebase-database is not served): the sync
// tree's listening side: tags given to queries and the provider that starts/stops listens.
package C3

import com.google.firebase.database.core.view.QuerySpec

class QuerySyncTree(@JvmField val listenProvider: ListenProvider) {
    private val tags = HashMap<QuerySpec, Long>()
    private var nextTag = 1L

    /** The query's tag (null for complete queries, which are listened to untagged). */
    fun tagForQuery(spec: QuerySpec): Long? = if (spec.loadsAllData()) null else tags.getOrPut(spec) { nextTag++ }

    interface ListenProvider {
        fun startListening(spec: QuerySpec)
        fun stopListening(spec: QuerySpec)
    }

    companion object {
        /** What is listened to for a query: a complete query at its path for one that loads everything. */
        @JvmStatic
        fun queryForListening(spec: QuerySpec): QuerySpec = if (spec.loadsAllData()) QuerySpec(spec.path, null) else spec
    }
}
