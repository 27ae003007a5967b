package coroutines

/** A job that can be waited for. */
interface JobHandle {
    suspend fun join()
}
