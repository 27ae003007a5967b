package app.tasks

import com.google.firebase.database.ValueEventListener

/** A request to listen to a query's value. */
class ListenRequest(@JvmField val query: Any?, @JvmField val listener: ValueEventListener)
