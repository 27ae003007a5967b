/*
 * Keeps a profile's stored save slot in line with a remote sync's outcome and turns each outcome
 * into a BlobResult. uploadSlot logs the slot and sends its data, locale and latest stored version
 * through a QueryFetcher. It passes the response to resolveSyncState, which picks store writes by
 * the response's source and builds the result through the subclass's createRequest. saveSlot
 * writes a slot locally and pushes it, and the companion helpers wrap createRequest and
 * SlotUploader calls.
 */
package zenvadex.sync

import app.zenvadex.ZenvaDexRepository
import app.zenvadex.SlotFetchResult
import app.prirorex.ZenvaDexClient
import app.games.zenvadex.BlobResult
import app.games.zenvadex.DeleteBlobOutcome
import app.games.zenvadex.SyncSource
import app.graphql.fetch.QueryFetcher
import app.graphql.fetch.QueryParams2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.db.Slot

abstract class ZenvaDexSyncer(
    val profileId: String,
    val clientId: String,
    val userAgent: UserAgent,
    val store: ZenvaDexRepository
) {

    /**
     * Subclasses build the BlobResult, and every result in this class passes through here, with
     * responseSource as the status.
     */
    abstract fun createRequest(
        operationName: String,
        cursor: String?,
        pageToken: String?,
        locale: String?,
        responseSource: SyncSource,
        result: SlotFetchResult?
    ): BlobResult

    /** The status-first form the sync steps call: [createRequest] of slot [clientId] with the cursor [uuid]. */
    fun createRequest(
        source: SyncSource, clientId: String, uuid: String?, pageToken: String? = null, detail: Any? = null, slotId: String? = null,
    ): BlobResult = createRequest(clientId, uuid, pageToken ?: slotId, null, source, detail as? SlotFetchResult)

    suspend fun resolveSyncState(
        slot: Slot,
        query: QueryParams2
    ): BlobResult {
        // Looked up once, before any branch, so inserts made below do not change it; the lookup
        // runs even for the unknown-status return.
        val hasExisting = store.findSlot(profileId, query.operationName, query.locale) != null
        // An unknown status writes nothing and is reported as SUCCESS with the query's cursor.
        if (ZenvaDexHelper.isUnknownStatus(query.responseSource)) {
            return createRequest(
                operationName = query.operationName,
                cursor = query.cursor,
                pageToken = null,
                locale = query.locale,
                responseSource = SyncSource.SUCCESS,
                result = null
            )
        }
        val source = query.responseSource

        // Dispatch is by the enum's ordinal, so reordering or inserting SyncSource constants
        // changes which branch runs.
        return when (source.ordinal) {
            // Case 0 updates the old entry only if one existed, then inserts the slot built from
            // the response and returns SUCCESS.
            0 -> {
                if (hasExisting) {
                    store.updateSlotValue(profileId, clientId, query.locale)
                }
                val formatted = ZenvaDexHelper.slotFromRecord(profileId, query)
                store.insertSlot(formatted)
                return createRequest(
                    operationName = query.operationName,
                    cursor = query.cursor,
                    pageToken = null,
                    locale = query.locale,
                    responseSource = SyncSource.SUCCESS,
                    result = null
                )
            }

            // Case 1 always inserts the response's slot; with no earlier entry it stops there and
            // returns NOT_FOUND without a locale.
            1 -> {
                val formatted = ZenvaDexHelper.slotFromRecord(profileId, query)
                store.insertSlot(formatted)
                if (!hasExisting) {
                    return createRequest(
                        operationName = query.operationName,
                        cursor = query.cursor,
                        pageToken = null,
                        locale = null,
                        responseSource = SyncSource.NOT_FOUND,
                        result = null
                    )
                }
                // With an earlier entry, it also updates it and inserts a new slot made from the
                // uploaded slot. It then returns the resolved slot's cursor under clientId, with
                // the resolved result attached.
                store.updateSlotValue(profileId, clientId, query.locale)
                val issued = ZenvaDexHelper.newSlotFromSlot(profileId, slot)
                store.insertSlot(issued)
                val result = ZenvaDexHelper.resolveSlot(profileId, clientId, store)
                return createRequest(
                    operationName = clientId,
                    cursor = result.slot?.cursor,
                    pageToken = null,
                    locale = null,
                    responseSource = query.responseSource,
                    result = result
                )
            }

            3 -> {
                if (hasExisting) {
                    store.updateSlotValue(profileId, clientId, query.locale)
                }
                // Case 3 is the only branch that clears the stored slot, and it passes the query's
                // page token and status through.
                store.clearSlot(profileId, clientId)
                return createRequest(
                    operationName = query.operationName,
                    cursor = query.cursor,
                    pageToken = query.pageToken,
                    locale = query.locale,
                    responseSource = query.responseSource,
                    result = null
                )
            }

            // Cases 4, 9 and 12 act alike: update an existing entry, then pass the query's fields
            // and status through unchanged.
            4, 9 -> {
                if (hasExisting) {
                    store.updateSlotValue(profileId, clientId, query.locale)
                }
                return createRequest(
                    operationName = query.operationName,
                    cursor = query.cursor,
                    pageToken = query.pageToken,
                    locale = query.locale,
                    responseSource = query.responseSource,
                    result = null
                )
            }

            // Case 11 reports under clientId rather than the query's operation name and drops the
            // page token.
            11 -> {
                if (hasExisting) {
                    store.updateSlotValue(profileId, clientId, query.locale)
                }
                return createRequest(
                    operationName = clientId,
                    cursor = query.cursor,
                    pageToken = null,
                    locale = query.locale,
                    responseSource = query.responseSource,
                    result = null
                )
            }

            12 -> {
                if (hasExisting) {
                    store.updateSlotValue(profileId, clientId, query.locale)
                }
                return createRequest(
                    operationName = query.operationName,
                    cursor = query.cursor,
                    pageToken = query.pageToken,
                    locale = query.locale,
                    responseSource = query.responseSource,
                    result = null
                )
            }

            else -> {
                // Every other ordinal, such as 2, is reported as ERROR under clientId.
                if (hasExisting) {
                    store.updateSlotValue(profileId, clientId, query.locale)
                }
                return createRequest(
                    operationName = clientId,
                    cursor = query.cursor,
                    pageToken = null,
                    locale = query.locale,
                    responseSource = SyncSource.ERROR,
                    result = null
                )
            }
        }
    }

    /**
     * With stamp set, the slot gets state 1 and the current epoch milliseconds as a string before
     * it is stored; otherwise its fields are kept.
     */
    suspend fun saveSlot(slot: Slot, stamp: Boolean) {
        if (stamp) {
            slot.state = 1
            slot.timestamp = System.currentTimeMillis().toString()
        }
        // The stored entry for this profile and clientId is deleted before the slot is saved, and
        // the push runs only after both.
        store.deleteSlot(profileId, clientId)
        store.saveSlot(slot)
        ZenvaDexHelper.pushSlot(profileId, store)
    }

    suspend fun uploadSlot(
        logTag: String,
        slot: Slot,
        negotiator: ZenvaDexClient
    ): BlobResult {
        // This local clientId shadows the property: it is the latest stored slot's version, or
        // null if there is none, and goes to QueryFetcher as the version.
        val clientId = store.getLatestSlot(profileId, this@ZenvaDexSyncer.clientId)?.version
        // At most the first 10 characters go to the log: 25 characters of data log 10, 4 log all
        // 4, and null data logs null.
        val shortId = slot.data?.let { it.substring(0, minOf(it.length, 10)) }
        Log.log(
            logTag,
            "${slot.profileGuid}$fieldSeparator${slot.gameId}$fieldSeparator${slot.slotId}" +
                    "${suffixSeparator}$clientId$valueSeparator$shortId"
        )
        // slot.data and slot.locale must be non-null here; otherwise the !! throws
        // NullPointerException, after the log line has been written.
        val result = QueryFetcher(
            this@ZenvaDexSyncer.clientId,
            clientId,
            slot.data!!,
            slot.locale!!,
            userAgent,
            slot.profileGuid,
            negotiator
        ).fetchResult()
        return resolveSyncState(slot, result)
    }

    companion object {
        /** A failed step's result: [syncer]'s [createRequest] with [status]. */
        fun retrySlot(
            syncer: ZenvaDexSyncer, status: SyncSource, operationName: String, cursor: String?, pageToken: String?,
            result: SlotFetchResult?, locale: String?,
        ): BlobResult = syncer.createRequest(operationName, cursor, pageToken, locale, status, result)

        /** A delete's upload ([SlotUploader.syncSlot]). */
        suspend fun syncSlot(uploader: SlotUploader) = uploader.syncSlot()

        /** A failed delete's result: [status] (or the profile's / the missing value's status) for slot [slotId]. */
        fun buildResult(uploader: SlotUploader, status: SyncSource, slotId: String): DeleteBlobOutcome = DeleteBlobOutcome(
            ZenvaDexHelper.checkStatus(slotId, uploader.gameId, uploader.userAgent.currentProfileGuid, status),
            null,
            uploader.clientId,
        )

        @JvmField var valueSeparator = xorDecode("")
        @JvmField var unexpectedNullMessage = xorDecode("")
        @JvmField var userAgentParamName = xorDecode("")
        @JvmField var substringMessage = xorDecode("")
        @JvmField var fieldSeparator = xorDecode("")
        @JvmField var illegalStateMessage = xorDecode("")
        @JvmField var storeParamName = xorDecode("")
        @JvmField var clientIdParamName = xorDecode("")
        @JvmField var suffixSeparator = xorDecode("")
    }
}
