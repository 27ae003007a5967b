/*
 * Runs one slot sync. It logs the slot's remote id and title key, pushes the slot to the helper,
 * then returns ZenvaDexSyncer.syncSlot's outcome. Any Exception from that sync is mapped to a
 * status, reported with the reporter's current session id, and returned as a built result instead
 * of being thrown.
 */
package zenvadex.sync

import app.prirorex.ZenvaDexLogger
import app.games.zenvadex.DeleteBlobOutcome
import logging.LogHelper

internal object SyncLambda {
    var counter = 6281 - 15

    val logTag = xorDecode("")
    val partSuffix = xorDecode("")

    suspend fun run(p: SlotUploader): DeleteBlobOutcome {
        LogHelper.d(
            StringBuilder().append(p.remoteId).append(partSuffix).append(p.titleKey).append(partSuffix),
            p.logDetail,
            logTag,
        )
        // The push happens before the sync is tried, so it still takes effect when syncSlot later
        // fails.
        ZenvaDexServices.helper.pushSlot(p.remoteId, p.store)
        // Never entered: counter starts above 6265 and is only changed inside this block.
        if (counter <= 6265) {
            while (true) {
                val c = counter
                val n = c + 78
                if (n != 43) {
                    if (n != 93) {
                        continue
                    }
                    counter = c % 118 % 102 xor 0xe38
                    break
                }
                while (true) {
                    counter += c
                }
            }
        }
        return try {
            ZenvaDexSyncer.syncSlot(p)
        } catch (e: Exception) {
            val status = ZenvaDexServices.helper.errorStatus(e)
            ZenvaDexServices.helper.reportError(
                e.message, status,
                (p.reporter as ZenvaDexLogger).currentSessionId(), e,
            )
            // The same status sent with the report also becomes the returned outcome.
            ZenvaDexSyncer.buildResult(p, status, p.titleKey)
        }
    }
}
