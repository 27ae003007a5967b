// Stand-in for Firebase Realtime Database's QuerySpec (firebase-database is not served): a query
// at a path with its parameters (null: the whole data at the path).
package com.google.firebase.database.core.view

import com.google.firebase.database.core.Path

data class QuerySpec(@JvmField val path: Path, @JvmField val params: Map<String, Any?>?) {
    fun loadsAllData(): Boolean = params.isNullOrEmpty()

    companion object {
        /** The spec of a query (a path, or a path with parameters). */
        @JvmStatic
        fun a(query: Any?): QuerySpec = when (query) {
            is QuerySpec -> query
            is Path -> QuerySpec(query, null)
            is String -> QuerySpec(Path(query), null)
            else -> throw IllegalArgumentException("not a query: $query")
        }
    }
}
