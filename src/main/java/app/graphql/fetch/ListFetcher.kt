/*
 * Fetches the items of one list through the user agent's GraphQL repository and turns the response
 * into a ListResult. fetchList sends an UpdateTask built from the current profile GUID, with
 * listId as the session id, then passes the response's items to mapToResult. Any exception is
 * reported with a status derived from it and yields an empty result carrying that status.
 */
package app.graphql.fetch

import app.prirorex.ZenvaDexClient
import app.games.zenvadex.SyncSource
import zenvadex.sync.ZenvaDexHelper
import com.netflix.mediaclient.service.user.UserAgent
import operations.ListItem
import operations.UpdateTask

class ListFetcher(
    val userAgent: UserAgent,
    val listId: String,
    val errorReporter: ZenvaDexClient
) {
    suspend fun fetchList(): ListResult {
        return try {
            val listResponse = userAgent.graphQLRepository.fetch(
                UpdateTask(2, userAgent.currentProfileGuid),
                sessionId = listId
            ).data?.items
            mapToResult(listResponse)
        } catch (exception: Exception) {
            val errorStatus = ZenvaDexHelper.errorStatus(exception)
            // Reading the current session id needs errorReporter to be a ZenvaDexLogger.
            ZenvaDexHelper.reportError(exception.message, errorStatus, (errorReporter as app.prirorex.ZenvaDexLogger).currentSessionId(), exception)
            ListResult(emptyList(), errorStatus)
        }
    }

    /**
     * A null items list maps to an empty result with UNEXPECTED_RESPONSE; otherwise each item's
     * node is kept in order, so three items give three nodes with SUCCESS.
     */
    fun mapToResult(responseItems: List<ListItem>?): ListResult =
        if (responseItems != null) {
            ListResult(responseItems.map { it.node }, SyncSource.SUCCESS)
        }
        else {

            ListResult(emptyList<Any?>(), SyncSource.UNEXPECTED_RESPONSE)
        }

    companion object {
        @JvmField
        val aNullMessage = StringDecoder.decode("")
        @JvmField
        val bNullMessage = StringDecoder.decode("")
        @JvmField
        val c1NullMessage = StringDecoder.decode("")
        @JvmField
        val illegalStateMessage = StringDecoder.decode("")
    }

}
