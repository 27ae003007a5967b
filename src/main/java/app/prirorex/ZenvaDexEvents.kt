/*
 * Turns cloud-save reads, writes and conflict resolutions into events for the shared Logger. The
 * plain functions that take the client as their first argument only forward to the matching
 * extension functions. Every extension casts its receiver to ZenvaDexLogger, so the client must be
 * one. The short forms build events with status sent and storage id sentStorageId themselves. The
 * WithDetail and conflict-detail forms go through ZenvaDexLogger.logRead and logWrite, which mark
 * events as received.
 */
package app.prirorex

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.mobile.CloudSaveReadRequest
import com.netflix.cl.model.event.discrete.game.mobile.CloudSaveWriteRequest
import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveRequestStatus
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.storage.blobs.ConflictResolution

object ZenvaDexEvents {
  /**
   * Leaves the source and both length fields null, and takes the session id from the logger, which
   * is null when the logger has no session service.
   */
  @JvmStatic
  fun ZenvaDexClient.logRead(type: CloudSaveReadType, key: String? = null) {
    val logger = this as ZenvaDexLogger
    val event = CloudSaveReadRequest(
      null,
      null,
      sentStorageId,
      null,
      CloudSaveRequestStatus.sent,
      type,
      key,
      logger.currentSessionId()
    )
    Logger.INSTANCE.logEvent(event)
  }

  /** [logReadWithDetail] with the client as first argument (as the sync code calls it). */
  @JvmStatic
  @JvmName("logReadWithDetailOf")
  fun logReadWithDetail(client: ZenvaDexClient, type: CloudSaveReadType, key: String?, sourceId: String) =
    client.logReadWithDetail(type, key, sourceId)

  /**
   * The caller's sourceId is passed into the storageId parameter and the source slot is null. With
   * no format spec, both length fields come out null.
   */
  @JvmStatic
  fun ZenvaDexClient.logReadWithDetail(type: CloudSaveReadType, key: String?, sourceId: String) {
    (this as ZenvaDexLogger).logRead(type, key, null, sourceId, null)
  }

  @JvmStatic
  fun ZenvaDexClient.logWrite(type: CloudSaveWriteType, key: String?, value: String?) {
    val logger = this as ZenvaDexLogger
    val event = CloudSaveWriteRequest(
      value,
      null,
      sentStorageId,
      null,
      CloudSaveRequestStatus.sent,
      type,
      key,
      logger.currentSessionId()
    )
    Logger.INSTANCE.logEvent(event)
  }

  /**
   * The value is passed as null, so the encoded and decoded lengths in the event are null.
   */
  @JvmStatic
  fun ZenvaDexClient.logWriteWithDetail(type: CloudSaveWriteType, key: String?, sourceId: String?, storageId: String) {
    (this as ZenvaDexLogger).logWrite(type, key, sourceId, storageId, null)
  }

  @JvmStatic
  fun ZenvaDexClient.logConflict(resolution: ConflictResolution, key: String?) {
    // The cast has no use except checking the type; a receiver of any other type throws
    // ClassCastException here.
    this as ZenvaDexLogger
    // Only KEEP_REMOTE counts as a remote resolution; every other resolution is logged as local.
    val type = when (resolution) {
      ConflictResolution.KEEP_REMOTE -> CloudSaveWriteType.resolveSlotRemote
      else -> CloudSaveWriteType.resolveSlotLocal
    }
    // With three arguments, this call resolves to the extension logWrite in this object, not the
    // five-parameter member, so the event gets status sent and sentStorageId.
    logWrite(type, key, null)
  }

  /**
   * Uses the same mapping as logConflict but passes through the member logWrite with a null value,
   * giving a received event with null lengths.
   */
  @JvmStatic
  fun ZenvaDexClient.logConflictWithDetail(resolution: ConflictResolution, key: String?, sourceId: String?,
                                            storageId: String) {
    (this as ZenvaDexLogger).logWrite(
      when (resolution) {
        ConflictResolution.KEEP_REMOTE -> CloudSaveWriteType.resolveSlotRemote
        else -> CloudSaveWriteType.resolveSlotLocal
      },
      key, sourceId, storageId, null
    )
  }

  // The forms the sync steps call, with the client as first argument.

  @JvmStatic
  @JvmName("logWriteWithDetailOf")
  fun logWriteWithDetail(client: ZenvaDexClient, write: CloudSaveWriteType, id: String?, detail: String?, name: String) =
    client.logWriteWithDetail(write, id, detail, name)

  @JvmStatic
  @JvmName("logConflictOf")
  fun logConflict(client: ZenvaDexClient, resolution: ConflictResolution, key: String?) = client.logConflict(resolution, key)

  @JvmStatic
  @JvmName("logConflictWithDetailOf")
  fun logConflictWithDetail(client: ZenvaDexClient, resolution: ConflictResolution, key: String?, sourceId: String?,
                            storageId: String) = client.logConflictWithDetail(resolution, key, sourceId, storageId)

  /** A finished conflict resolution: [logConflictWithDetail]. */
  @JvmStatic
  fun logResolution(client: ZenvaDexClient, resolution: ConflictResolution, key: String?, sourceId: String?,
                    storageId: String) = client.logConflictWithDetail(resolution, key, sourceId, storageId)

  /**
   * Computed once, when this object is first initialized, and shared by the read and write short
   * forms.
   */
  private val sentStorageId = ZenvaDexLogger.decode("")
}
