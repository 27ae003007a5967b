package app.tasks

import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.core.Repo
import com.google.firebase.database.core.view.QuerySpec

/** Adds a value listener for a query to the repo (run on the repo's queue). */
class ListenTask(private val repo: Repo, private val listener: ValueEventListener, private val spec: QuerySpec) : Runnable {
    override fun run() = repo.addEventListener(spec, listener)
}
