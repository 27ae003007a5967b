// Stand-in for Firebase Realtime Database's QueryParams (firebase-database is not served): a
// query's parameters; `i` is the default ones (the whole data at a path), used as a key.
package com.google.firebase.database.core.view

class QueryParams private constructor() {
    companion object {
        @JvmField
        val i = QueryParams()
    }
}
