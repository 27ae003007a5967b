/*
 * Loads the slot list for one game and hands the outcome to a result handler through
 * SlotRepository.dispatch. Each call builds a new SyncEngine from the repository's current
 * profile, client id and event logger, then runs it through withContext. Any Exception, including
 * a failed cast of the result, becomes an empty outcome tagged with the game's sync source. That
 * way the handler still receives a result after a failure.
 */
package zenvadex.sync

import app.zenvadex.ZenvaDexRepository
import app.prirorex.ZenvaDexEvents
import app.cloudsync.SyncEngine
import app.games.zenvadex.BlobListOutcome
import app.games.zenvadex.BlobListResultHandler
import b6.Y_2
import com.netflix.cl.model.game.CloudSaveReadType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ReadSlotsLambda(private val gameId: String, private val repository: SlotRepository, private val store: ZenvaDexRepository, private val slotName: String, private val callback: BlobListResultHandler) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            val engine = SyncEngine(
                gameId,
                repository.currentProfileId(),
                repository.clientId,
                store,
                repository.eventLogger,
                slotName
            )
            withContext(Y_2.b, MergeLoadLambda(engine, null)) as BlobListOutcome
        } catch (e: Exception) {
            // The source is looked up only on failure; it labels both the logged read event and
            // the empty fallback outcome.
            val source = repository.syncSourceFor(gameId)
            repository.logError(loadErrorTag, source, e)
            ZenvaDexEvents.logReadWithDetail(
                repository.eventLogger,
                CloudSaveReadType.getIds,
                null,
                source.name
            )
            BlobListOutcome(emptyList(), source)
        }
        SlotRepository.dispatch(BlobSuccessCallbackLambda(this.callback, result))
    }
    companion object {
        var loadErrorTag = ProvisionTask.decode("")
    }
}
