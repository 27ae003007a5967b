// Stand-in for Firebase Realtime Database internals (firebase-database is not served): the view
// a query keeps.
package H3

import com.google.firebase.database.core.view.QuerySpec

class QueryView(@JvmField val querySpec: QuerySpec)
