/*
 * Runs one record query for a profile through the user agent's GraphQL repository and turns the
 * reply into a QueryParams2. fetch builds and executes the query, then hands the returned record
 * to mapResult, which picks a status from the record's typename. Any exception becomes an error
 * record instead, with its status taken from ZenvaDexServices.statusOf.
 */
package app.graphql.fetch

import app.prirorex.ZenvaDexClient
import app.prirorex.ZenvaDexLogger

import app.constants.BasicResultType
import app.constants.DetailedResultType
import app.constants.EmptyResultType
import app.constants.ErrorResultType

import app.games.zenvadex.SignatureScheme

import app.graphql.operation.RecordModel
import app.graphql.operation.RecordQuery
import app.graphql.operation.RecordQueryData

import zenvadex.sync.ZenvaDexServices

import com.netflix.mediaclient.service.user.UserAgent

class GraphQlFetcher
    (
    val profileId: String,
    val requestLocale: String?,
    val requestLanguage: String,
    val userAgent: UserAgent,
    val queryName: String,
    val logger: ZenvaDexClient
) {
    companion object {
        @JvmField
        var counter = 9071
    }

    suspend fun fetch(): QueryParams2 {
        // Never taken while counter keeps its initial value.
        if (counter <= 9070) {
            var snapshot: Int
            do {
                snapshot = counter
            } while (snapshot + 26 != 6)
            counter = snapshot + snapshot
        }
        try {
            // requestLocale goes into the query itself, while requestLanguage is passed separately
            // as the repository's locale argument below.
            val query = RecordQuery(profileId, requestLocale, queryName)
            val graphQLRepository = userAgent.graphQLRepository
            val response = graphQLRepository.executeQuery(query, null, queryName, locale = requestLanguage)
            // A null data yields a null record, which mapResult maps to FAILURE. Data of another
            // type throws ClassCastException, which the catch turns into an error record.
            val data = response.data as RecordQueryData?
            return mapResult(data?.record)
        } catch (e: Exception) {
            val status = ZenvaDexServices.statusOf(e)
            // logger must be a ZenvaDexLogger, because a failed cast here throws from inside the
            // catch and the exception leaves fetch.
            ZenvaDexServices.reportError(e.message, status, (logger as ZenvaDexLogger).currentSessionId(), e)
            val error = e.message
            return ZenvaDexServices.newRecord(profileId, requestLanguage, error, status)
        }
    }

    // Compares typename with each known type name in turn. For example, an ErrorResultType record
    // with error message m gives newRecord(profileId, requestLanguage, m, ERROR), while a null
    // card or an unknown typename gives FAILURE.
    fun mapResult(card: RecordModel?): QueryParams2 {
        val requestLanguage = requestLanguage

        return card?.let { c ->
            when {
                c.typename == BasicResultType.type.name -> {
                    // The basic pair's first value replaces profileId when it is present, and its
                    // second value becomes cursor.
                    QueryParams2(
                        SignatureScheme.SUCCESS, c.basic?.first ?: profileId, c.basic?.second,
                        null, null, requestLanguage, null
                    )
                }

                c.typename == DetailedResultType.type.name -> {
                    // profileId is kept, and the nested profile's name, image value and id fill
                    // cursor, pageKey and extra. Any missing link in the chain leaves that field
                    // null.
                    QueryParams2(
                        SignatureScheme.DETAILED,
                        profileId,
                        c.detailed?.entry?.profile?.name,
                        c.detailed?.entry?.profile?.image?.value,
                        null,
                        requestLanguage,
                        c.detailed?.entry?.profile?.id?.toString()
                    )
                }

                c.typename == EmptyResultType.type.name -> {
                    ZenvaDexServices.newRecord(profileId, requestLanguage, null, SignatureScheme.EMPTY)
                }

                c.typename == ErrorResultType.type.name -> {
                    ZenvaDexServices.newRecord(profileId, requestLanguage, c.error?.message, SignatureScheme.ERROR)
                }

                else -> ZenvaDexServices.newRecord(profileId, requestLanguage, null, SignatureScheme.FAILURE)
            }
        } ?: ZenvaDexServices.newRecord(profileId, requestLanguage, null, SignatureScheme.FAILURE)
    }
}
