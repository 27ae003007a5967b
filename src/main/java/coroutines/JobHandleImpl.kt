package coroutines

import kotlinx.coroutines.Job

/** Hands on to a kotlinx Job. */
class JobHandleImpl(@JvmField val job: Job) : JobHandle {
    override suspend fun join() = job.join()
}
