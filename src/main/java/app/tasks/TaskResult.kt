package app.tasks

/** The outcome of a task: whether it succeeded, with its value or error. */
class TaskResult(val isSuccessful: Boolean, val value: Any? = null, val error: Throwable? = null)
