// Stand-in for Firebase Realtime Database internals (firebase-database is not served): the query
// views at one path; a view of the default (unfiltered) query is complete.
package C3

import H3.QueryView

class ViewPoint {
    private val views = ArrayList<QueryView>()

    fun add(view: QueryView) { views.add(view) }

    fun getQueryViews(): List<QueryView> = ArrayList(views)

    fun hasCompleteView(): Boolean = views.any { it.querySpec.loadsAllData() }

    fun getCompleteView(): QueryView = views.first { it.querySpec.loadsAllData() }
}
