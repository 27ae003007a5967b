package zenvadex.sync

import app.games.zenvadex.ButtonComposables
import app.games.zenvadex.ButtonSizeMapping
import app.games.zenvadex.ButtonVariant
import app.games.zenvadex.DeleteBlobOutcome
import app.games.zenvadex.ProvisionTask as WriteSink
import app.games.zenvadex.ReadBlobOutcome
import app.games.zenvadex.ResolveBlobOutcome
import app.games.zenvadex.WriteBlobOutcome
import app.prirorex.ZenvaDexClient
import app.prirorex.ZenvaDexLogger

// How the sync steps hand an outcome to the result handler the blob store queued the request with.

fun WriteSink.onResult(outcome: WriteBlobOutcome) = handleResult(outcome)
fun ButtonComposables.onResult(outcome: ReadBlobOutcome) = handleResult(outcome)
fun ButtonVariant.onResult(outcome: ResolveBlobOutcome) = handleResult(outcome)
fun ButtonSizeMapping.accept(outcome: DeleteBlobOutcome) = handleResult(outcome)

/** The session the cloud-save events are logged under. */
fun ZenvaDexClient.currentSessionId(): String? = (this as ZenvaDexLogger).currentSessionId()

/** A read session's fetch: [ZenvaDexSession.fetchProfile]. */
suspend fun ZenvaDexSession.fetchBlob() = fetchProfile()

/** What a merge reports besides its status: the conflict it found, if any. */
val DeleteBlobOutcome.detail: Any? get() = conflict

/** The sync code's string decoder: hands its input back unchanged. */
object StringCodec {
    @JvmStatic
    fun decode(value: String): String = value
}

/** The delete's profile, as its sync step names it. */
val SlotUploader.remoteId: String get() = gameId

/** The delete's request key, as its sync step logs it. */
val SlotUploader.logDetail: String get() = clientId

/** The resolution's profile, as its retry step names it. */
val ZenvaDexSync.gameId: String get() = profileId

/** The resolution's slot, as its retry step names it. */
val ZenvaDexSync.slotId: String get() = clientId
