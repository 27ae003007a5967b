package app.tasks

/** A task handler's clock: the current time in milliseconds. */
interface TaskHandler {
    fun currentTime(): Long
}
