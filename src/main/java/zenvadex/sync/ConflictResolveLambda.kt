/*
 * Resolves one blob conflict and always reports back to the callback. invoke first logs the
 * conflict, then runs a ZenvaDexSync for the key, tagged with a fresh random id, under
 * FetchRetryLambda. Any exception becomes an outcome that carries the repository's status for the
 * value and no data. Both outcomes reach the callback through dispatchCallback.
 */
package zenvadex.sync

import app.zenvadex.ZenvaDexRepository
import app.prirorex.ZenvaDexEvents
import app.games.zenvadex.ResolveBlobCallback
import app.games.zenvadex.ResolveBlobOutcome
import b6.Y_2
import com.netflix.games.storage.blobs.ConflictResolution
import kotlinx.coroutines.withContext

class ConflictResolveLambda(
    private val service: SlotRepository,
    private val resolution: ConflictResolution,
    private val key: String,
    private val value: String,
    private val remoteSlot: ZenvaDexRepository,
    private val callback: ResolveBlobCallback,
) {
    companion object {
        var resolveSuffix = ProvisionTask.a("")
        var failurePrefix = ProvisionTask.a("")
    }

    suspend fun invoke() {
        ZenvaDexEvents.logConflict(service.eventLogger, resolution, key)

        val outcome = try {
            val agent = service.userAgent()

            val context = service.context

            val remote = remoteSlot

            val conflict = resolution

            val events = service.eventLogger

            val id = ZenvaDexHelper.newUuid()
            val sync = ZenvaDexSync(value, key, agent, context, remote, conflict, events, id)

            // If the result is not a ResolveBlobOutcome, this cast throws ClassCastException, and
            // the catch below handles it like any other failure.
            withContext(Y_2.b, FetchRetryLambda(sync)) as ResolveBlobOutcome
        } catch (e: Exception) {
            val status = service.statusFor(value)

            service.logError("${failurePrefix}${key}${resolveSuffix}", status, e)

            // On failure the conflict is logged a second time, with the status name as its detail.
            ZenvaDexEvents.logConflictWithDetail(service.eventLogger, resolution, key, null, status.name)

            ResolveBlobOutcome(status, null)
        }

        service.dispatchCallback { callback.onResult(outcome) }
    }
}
