/*
 * Shared helpers for cloud-save slots: Slot and QueryParams2 builders, mapping of exceptions and
 * checks to SyncSource statuses, and debug and analytics logging. resolveSlot is the read path: it
 * picks the local slot, normalizes its timestamp and pairs it with the cloud copy in a
 * SlotFetchResult, which toConflict and logSyncResult take as input. The Slot builders stamp the
 * same values 0, 2 and 3 that resolveSlot queries by. Instances hold no state, so the companion
 * wrappers create a new helper for each call.
 */
package zenvadex.sync

import android.content.Context
import app.zenvadex.ZenvaDexRepository
import app.zenvadex.SlotFetchResult
import app.games.zenvadex.SyncSource
import app.graphql.fetch.QueryParams2
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.storage.blobs.Base64BlobContainer
import com.netflix.games.storage.blobs.Conflict
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.Clock
import com.netflix.mediaclient.util.NetworkUtils
import com.netflix.mediaclient.util.TimestampFormatter
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveException
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.UUID
import java.util.concurrent.CompletionException
import net.sqlcipher.database.SQLiteFullException

class ZenvaDexHelper {

    companion object {

        val logTag = ProvisionTask.a("")
        val localLogPrefix = ProvisionTask.a("")
        val previewLabel = ProvisionTask.a("")
        val logSeparator = ProvisionTask.a("")
        val cloudLogPrefix = ProvisionTask.a("")
        val statusSeparator = ProvisionTask.a("")

        fun newUuid(): String {
            val uuid = UUID.randomUUID()
            return uuid.toString()
        }

        /**
         * Copies the id, data and timestamp under the given profile, with 2 in the fourth
         * position, which resolveSlot looks up first; the next two fields are null, and a missing
         * timestamp becomes the current time.
         */
        fun newSlotFromSlot(
            profileGuid: String,
            slot: Slot,
        ): Slot {
            return Slot(
                profileGuid,
                slot.slotId,
                slot.data,
                2,
                null,
                null,
                slot.timestamp ?: TimestampFormatter.format(Clock.now()),
            )
        }

        /**
         * Puts 0 in the fourth position, the value resolveSlot reads as the cloud copy, and keeps
         * the record's version.
         */
        fun slotFromRecord(
            profileGuid: String,
            record: QueryParams2,
        ): Slot {
            return Slot(
                profileGuid,
                record.slotId,
                record.data,
                0,
                record.version,
                null,
                record.timestamp ?: TimestampFormatter.format(Clock.now()),
            )
        }

        /**
         * Puts 3 in the fourth position, one of resolveSlot's fallback values. Arguments go in as
         * given, so userAgent fills the third position and clientId and label the fifth and sixth;
         * a given epoch timestamp is formatted, otherwise the current time is used.
         */
        fun createSlot(
            slotKey: String,
            owner: String,
            label: String,
            timestamp: Long?,
            userAgent: String?,
            clientId: String?,
        ): Slot {
            val slot = Slot(
                slotKey,
                owner,
                userAgent,
                3,
                clientId,
                label,
                timestamp?.let { TimestampFormatter.format(it) } ?: TimestampFormatter.format(Clock.now()),
            )

            return slot
        }

        fun newRecord(operationName: String, locale: String, pageToken: String?, source: SyncSource): QueryParams2 {
            return QueryParams2(source, operationName, null, null, pageToken, locale, null)
        }

        /**
         * NumberFormatException and CompletionException both map to m; any other exception falls
         * back to g, which isUnknownStatus detects.
         */
        fun errorStatus(error: Exception): SyncSource {
            return when (error) {
                is SQLiteFullException -> SyncSource.l
                is NumberFormatException -> SyncSource.m
                is CompletionException -> SyncSource.m
                else -> SyncSource.g
            }
        }

        /**
         * A profile mismatch wins over a null value: with profileGuid "a" and an expected value of
         * null, the result is j even if value is null; when both checks pass, status is returned
         * unchanged.
         */
        fun checkStatus(value: String?, profileGuid: String, expectedProfileGuid: String?, status: SyncSource): SyncSource {
            var result = status
            if (profileGuid != expectedProfileGuid) {
                result = SyncSource.j
            } else if (value == null) {
                result = SyncSource.d
            }
            return result
        }

        fun logSyncResult(
            tag: String,
            profileGuid: String,
            slotKey: String,
            detail: String?,
            status: SyncSource,
            result: SlotFetchResult,
        ) {
            // Previews keep at most 10 characters, so "abcdefghijkl" shows as "abcdefghij"; a
            // missing slot or missing data gives null, which is printed as the text null.
            val localPreview = result.local?.data?.let {
                it.substring(0, it.length.coerceAtMost(10))
            }
            val cloudPreview = result.cloud?.data?.let {
                it.substring(0, it.length.coerceAtMost(10))
            }

            Log.debug(tag, "${localLogPrefix}${profileGuid}${logSeparator}${slotKey}${logSeparator}${detail}${logSeparator}${status.name}${previewLabel}${localPreview}")
            Log.debug(tag, "${cloudLogPrefix}${profileGuid}${logSeparator}${slotKey}${logSeparator}${detail}${statusSeparator}${status.name}${previewLabel}${cloudPreview}")
        }

        /**
         * Logs locally first, then sends an ErrorOccurred event with the status name, its numeric
         * code and the stack trace of a CloudSaveException wrapping the error; a null message
         * falls back to the status name.
         */
        fun reportError(message: String?, status: SyncSource, source: String?, error: Exception) {
            Log.error(logTag, error.toString())
            error.printStackTrace()

            Logger.INSTANCE.logEvent(
                ErrorOccurred(
                    null,
                    ErrorType.zenvaDex,
                    ErrorDetails(
                        status.name,
                        status.code.toString(),
                        null,
                        Log.stackTrace(CloudSaveException(message ?: status.name, error)),
                        null,
                    ),
                    source,
                ),
            )
        }

        fun isNetworkUnavailable(context: Context): Boolean {
            return !NetworkUtils.isConnected(context)
        }

        fun isUnknownStatus(status: SyncSource): Boolean {
            return status == SyncSource.g
        }

        /** [ZenvaDexHelper.pushSlot] on a helper of its own. */
        suspend fun pushSlot(slotKey: String?, repository: ZenvaDexRepository) = ZenvaDexHelper().pushSlot(slotKey, repository)

        /** [ZenvaDexHelper.resolveSlot] on a helper of its own. */
        suspend fun resolveSlot(slotKey: String, owner: String, store: ZenvaDexRepository): SlotFetchResult =
            ZenvaDexHelper().resolveSlot(slotKey, owner, store)

        /** [createSlot] for a slot based on the cloud copy [version] (a delete's tombstone: no data). */
        fun createSlot(gameId: String, titleId: String, clientId: String, state: Long?, slotId: String?, version: Slot?): Slot =
            createSlot(gameId, titleId, clientId, state, slotId, version?.version)

        /**
         * Both copies must exist, because a null cloud or local slot throws NullPointerException
         * at the !!; the cloud copy goes into the first container.
         */
        fun toConflict(result: SlotFetchResult): Conflict =
            Conflict(
                Base64BlobContainer(
                    result.cloud!!.timestamp,
                    result.cloud.data,
                ),
                Base64BlobContainer(
                    result.local?.timestamp,
                    result.local!!.data,
                ),
            )
    }

    /**
     * A null key skips reportSlots, but logSlotSummary is still called, with null.
     */
    suspend fun pushSlot(slotKey: String?, repository: ZenvaDexRepository) {
        if (slotKey != null) {
            repository.reportSlots(slotKey)
        }
        repository.logSlotSummary(slotKey)
    }

    suspend fun resolveSlot(
        slotKey: String,
        owner: String,
        store: ZenvaDexRepository,
    ): SlotFetchResult {
        // A slot stored with 2 takes priority; only when none exists are slots with 3 or 1
        // queried, and the first one returned is used.
        val slotBackup = store.findSlotVersion(slotKey, owner, 2).firstOrNull()

        val slot = slotBackup ?: store.getSlotsByIds(
            slotKey,
            owner,
            listOf(3, 1),
        ).firstOrNull()

        // The cloud copy is returned as stored, and its timestamp is not normalized.
        val cloudSlot = store.findSlotVersion(
            slotKey,
            owner,
            0,
        ).firstOrNull()

        val result = if (slot != null) {
            // Timestamps that are not ISO instants are read as epoch millis where possible
            val original = slot.timestamp
            // A null timestamp becomes the current time, and an ISO instant is kept. "12345" is
            // read as epoch 12345 and formatted, and any other text falls back to the current
            // time; Instant.parse serves only as the test.
            val slotMetadata = if (original == null) {
                TimestampFormatter.format(Clock.now())
            } else {
                try {
                    Instant.parse(original)
                    original
                } catch (e: DateTimeParseException) {
                    TimestampFormatter.format(original.toLongOrNull() ?: Clock.now())
                }
            }
            slot.copy(timestamp = slotMetadata)
        } else {
            null
        }

        return SlotFetchResult(result, cloudSlot)
    }
}
