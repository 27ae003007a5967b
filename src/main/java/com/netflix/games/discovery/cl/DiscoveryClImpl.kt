/*
 * Reports discovery tile events as Logger events: presented tiles, box-art and generic selections,
 * shared metadata tying an action id to a tile, and errors tagged with the game-play session id.
 * logMessage sends plain messages to Log. Presented events are reported once per tracking info
 * until clearPresented empties the set. Fixed texts come from decodeString, which xors its input
 * with a key table built on first use.
 */
package com.netflix.games.discovery.cl

import androidx.fragment.app.q_2
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.Presented
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.discrete.game.CrossPlatformSharedMetadata
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import logging.LogConfig
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Null until decodeString first runs, then reused by every later call.
 */
private var decodeTable: CharArray? = null
private var decodeSeed = 2649

internal class DiscoveryClImpl : DiscoveryCl {

    companion object : LogConfig(decodeString(""))

    /**
     * Tracking infos already reported since the last clearPresented. TrackingInfo equality decides
     * what counts as a repeat.
     */
    private val presentedItems: MutableSet<TrackingInfo> = mutableSetOf()
    private val sentFlag = AtomicBoolean()

    override fun clearPresented() {
        presentedItems.clear()
    }

    override fun logSelection(view: AppView, value: CommandValue) {
        Logger.logEvent(Selected(view, null, value, null))
    }

    override fun logPresented(trackingInfo: TrackingInfo) {
        // add returns false for an info already present, so a repeated impression of the same tile
        // logs nothing until the set is cleared.
        if (presentedItems.add(trackingInfo)) {
            Logger.logEvent(Presented(AppView.boxArt, false, trackingInfo))
        }
    }

    /**
     * Gives a new random UUID on every call. createActionId returns it as the action id.
     */
    override fun generateId(): String = UUID.randomUUID().toString()

    override fun logMessage(message: String, throwable: Throwable?) {
        // The throwable is interpolated, so a missing one shows as "null".
        Log.c(logTag, "$message $throwable")
    }

    override fun logError(s: String, throwable: Throwable?) {
        // Every error is reported as a network error, whatever its cause.
        val errorType = ErrorType.network
        val errorContext = decodeString("") + s
        // Without a throwable or a message, the decoded fallback text fills both message fields.
        val message = throwable?.message ?: decodeString("")
        Logger.logEvent(
            ErrorOccurred(
                null,
                errorType,
                ErrorDetails(message, message, true, errorContext, null),
                NetflixPlatformProvider.getGamePlaySessionId(),
            ),
        )
    }

    override fun logSharedMetadata(message: String, trackingInfo: TrackingInfo) {
        Logger.logEvent(CrossPlatformSharedMetadata(message, trackingInfo))
    }

    override fun logBoxArtSelection(trackingInfo: TrackingInfo) {
        Logger.logEvent(
            Selected(
                AppView.boxArt,
                null,
                CommandValue.SelectCommand,
                trackingInfo,
            ),
        )
    }
}

// Xors each char of the input with a lazily generated key table.
private fun decodeString(s: String): String {
    var table = decodeTable
    if (table == null) {
        // Built once: 32767 chars, each derived from the previous key and its xor with the index
        // through q_2.e.
        table = CharArray(32767)
        decodeTable = table
        var key = 3
        for (index in 0 until 32767) {
            key = q_2.e(key, key xor index, 78, 63)
            table[index] = key.toChar()
        }
    }
    // result starts zeroed, so the addition leaves exactly chars[i] xor table[i].
    val result = CharArray(s.length)
    val chars = s.toCharArray()
    var i = 0
    while (i < s.length) {
        result[i] = (result[i].code + (chars[i].code xor table[i].code)).toChar()
        i++
        // Only entered once decodeSeed has left its initial value.
        if (decodeSeed <= 2648) {
            while (true) {
                val seed = decodeSeed
                when (seed + 65) {
                    67 -> break
                    100 -> decodeSeed = seed xor 0xd12
                    else -> continue
                }
            }
            while (true) {
                decodeSeed %= 28
            }
        }
    }
    return String(result)
}
