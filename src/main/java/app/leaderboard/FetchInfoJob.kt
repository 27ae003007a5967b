/*
 * Fetches a leaderboard's info and hands it to a LeaderboardInfoCallback, with the same status
 * check, option-based loader choice and IO-dispatcher reporting as the single-entry job. A non-OK
 * status or a caught exception is reported with null info. The companion also supplies decode,
 * which the other two jobs call from their own companions; it XORs a string against a key table
 * that is built once and then shared.
 */
package app.leaderboard

import androidx.fragment.app.AsyncOperation
import app.leaderboard.entries.ErrorMapperHolder
import app.leaderboard.entries.LeaderboardInfoFetcher
import app.leaderboard.entries.LeaderboardInfoLoader
import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.leaderboards.internal.LeaderboardStatus
import com.netflix.games.leaderboards.internal.Leaderboards
import com.netflix.games.progression.leaderboards.LeaderboardOption
import coroutines.IoDispatcherHolder
import coroutines.withContext

internal class FetchInfoJob(
    private val entries: HandleStore,
    private val leaderboardId: String,
    private val service: LeaderboardService,
    private val callback: Leaderboards.LeaderboardInfoCallback,
    private val option: LeaderboardOption,
) {

    suspend fun run() {
        try {
            val status = checkStatus(entries, leaderboardId)
            if (status !== LeaderboardStatus.OK) {
                withContext(IoDispatcherHolder.ioDispatcher) {
                    reportInfo(entries, service, leaderboardId, status, callback, null)
                }
                return
            }

            val result: Leaderboards.LeaderboardInfoResult = if (option == LeaderboardOption.CURRENT) {
                LeaderboardInfoFetcher(entries.userAgent(), leaderboardId).fetchInfo()
            } else {
                LeaderboardInfoLoader(entries.userAgent(), leaderboardId).fetchInfo()
            }
            withContext(IoDispatcherHolder.ioDispatcher) {
                reportInfo(entries, service, leaderboardId, result.status, callback, result.info)
            }
        } catch (exception: Exception) {
            val status = ErrorMapperHolder.statusFromException(exception)
            logError(entries, status, "$service $leaderboardId", exception)
            withContext(IoDispatcherHolder.ioDispatcher) {
                reportInfo(entries, service, leaderboardId, status, callback, null)
            }
        }
    }

    companion object {
        /**
         * Null until the first decode call; later calls reuse the stored table.
         */
        private var keyTable: CharArray? = null

        /**
         * Declared after keyTable so that keyTable's null initializer has already run; in the
         * reverse order, that initializer would wipe the table this call builds.
         */
        private val unexpectedStateMessage = decode("")

        // XORs each char with a key table that is built on first use.
        internal fun decode(value: String): String {
            val keyData = keyTable
            if (keyData == null) {
                // Holds 0x7fff (32767) chars, so decode needs input of at most that length, or the
                // key lookup throws ArrayIndexOutOfBoundsException.
                val table = CharArray(0x7fff)
                var previous = 3
                repeat(0x7fff) { index ->
                    previous = AsyncOperation.mixKey(previous, previous xor index, 79, 63)
                    table[index] = previous.toChar()
                }
                keyTable = table
            }

            val key = checkNotNull(keyTable)
            val output = CharArray(value.length)
            val source = value.toCharArray()
            // Char i is XORed with key[i]; since XOR undoes itself, decoding a result again gives
            // back the input.
            repeat(value.length) { index ->
                output[index] = (source[index].code xor key[index].code).toChar()
            }
            return String(output)
        }
    }
}
