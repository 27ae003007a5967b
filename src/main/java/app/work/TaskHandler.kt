package app.work

/** Decides whether a task's outcome is one this handler accepts. */
interface TaskHandler {
    fun matches(obj: Any?): Boolean
}
