/*
 * Runs one named GraphQL query through the user agent's repository and converts its typed payload
 * into a QueryParams2 record with a SyncSource status. fetchResult builds a QueryRequest from the
 * constructor values plus a CRC32 checksum of the query text, executes it, and hands the payload
 * to toResult, which picks a result by the payload's type name. Success and conflict payloads
 * supply a snapshot id, content and update time. Error payloads, missing payloads and exceptions
 * produce records through ZenvaDexHelper.newRecord carrying the operation name, request tag and a
 * status. Exceptions thrown while building or executing the request are reported first.
 */
package app.graphql.fetch

import app.prirorex.ZenvaDexClient
import app.constants.ConflictResult
import app.constants.InvalidInputError
import app.constants.NotFoundError
import app.constants.ServerError
import app.constants.SuccessResult
import app.constants.UnauthorizedError
import app.games.zenvadex.SyncSource
import zenvadex.sync.ZenvaDexHelper
import com.netflix.mediaclient.service.user.UserAgent
import java.util.zip.CRC32
import operations.QueryPayload
import operations.QueryRequest

class QueryFetcher(
    val operationName: String,
    val variables: String?,
    val queryText: String,
    val requestTag: String,
    val userAgent: UserAgent,
    val sessionId: String,
    val errorReporter: ZenvaDexClient
) {
    suspend fun fetchResult(): QueryParams2 {
        return try {
            // The request carries a CRC32 checksum of the query text
            val requestPayload = QueryRequest(
                operationName,
                variables,
                queryText,
                CRC32().apply { update(queryText.toByteArray()) }.value.toString(),
                sessionId
            )

            val graphQLResponse = userAgent.graphQLRepository.execute(
                requestPayload,
                null,
                sessionId,
                false,
                requestTag
            )
            // A null data or payload reaches toResult as null and becomes an UNEXPECTED_RESPONSE
            // record.
            toResult(graphQLResponse.data?.payload)
        } catch (exception: Exception) {
            // The status is derived from the exception, and that same status and the exception
            // message go into both the report and the returned record.
            val errorStatus = ZenvaDexHelper.errorStatus(exception)
            ZenvaDexHelper.reportError(exception.message, errorStatus, errorReporter.currentSessionId(), exception)
            ZenvaDexHelper.newRecord(operationName, requestTag, exception.message, errorStatus)
        }
    }

    fun toResult(responsePayload: QueryPayload?): QueryParams2 {
        // Only the branches that fall through to the shared newRecord call below assign status;
        // the other branches return directly.
        val status: SyncSource
        return if (responsePayload == null) {
            ZenvaDexHelper.newRecord(operationName, requestTag, null, SyncSource.UNEXPECTED_RESPONSE)
        } else {
            // The payload's type name decides which result is built
            when (responsePayload.typename) {
                // Type names are compared as strings, so a payload whose typename matches none of
                // the six known names ends as UNEXPECTED_RESPONSE.
                SuccessResult.type.name -> {
                    return successResult(responsePayload)
                }

                ConflictResult.type.name -> return conflictResult(responsePayload)

                InvalidInputError.type.name -> {
                    status = SyncSource.INVALID_INPUT
                }

                NotFoundError.type.name -> {
                    status = SyncSource.NOT_FOUND

                }

                UnauthorizedError.type.name -> {
                    status = SyncSource.UNAUTHORIZED

                }

                ServerError.type.name -> return serverErrorResult(responsePayload)
                else -> {
                    status = SyncSource.UNEXPECTED_RESPONSE

                }
            }
            // These records carry no message, unlike the server error case.
            ZenvaDexHelper.newRecord(operationName, requestTag, null, status)
        }
    }

    private fun successResult(responsePayload: QueryPayload): QueryParams2 {
        val field = responsePayload.onSuccess?.saveResult?.slot?.snapshot
        // A missing link in the onSuccess chain leaves the id null and the time as the text
        // "null", because toString is called on a nullable value; the query text fills the content
        // position.
        return QueryParams2(SyncSource.SUCCESS, operationName, field?.id, queryText, null, requestTag, field?.updatedAt.toString())
    }

    private fun conflictResult(responsePayload: QueryPayload): QueryParams2 {
        val pageInfo = responsePayload.onConflict?.conflict
        // Unlike the success case, the server snapshot's own content data is returned, and a
        // missing update time stays null rather than becoming text.
        return QueryParams2(
            SyncSource.CONFLICT,
            operationName,
            pageInfo?.serverSnapshot?.id,
            pageInfo?.serverSnapshot?.content?.data,
            null,
            requestTag,
            pageInfo?.serverSnapshot?.updatedAt?.toString()
        )
    }

    private fun serverErrorResult(responsePayload: QueryPayload): QueryParams2 {
        val errorData = responsePayload.onServerError
        // The server's error message, when present, goes into the record; a null onServerError
        // gives a null message with the same SERVER_ERROR status.
        return ZenvaDexHelper.newRecord(operationName, requestTag, errorData?.message, SyncSource.SERVER_ERROR)
    }

    companion object {
        @JvmField
        val aNullMessage = StringDecoder.decode("")
        @JvmField
        val c1NullMessage = StringDecoder.decode("")
        @JvmField
        val dNullMessage = StringDecoder.decode("")
        @JvmField
        val eNullMessage = StringDecoder.decode("")
        @JvmField
        val f1NullMessage = StringDecoder.decode("")
        @JvmField
        val g1NullMessage = StringDecoder.decode("")
        @JvmField
        val illegalStateMessage = StringDecoder.decode("")
    }

}
