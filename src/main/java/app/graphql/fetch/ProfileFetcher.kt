/*
 * Fetches a profile record for profileId and the user agent's current profile, then maps it to a
 * QueryParams2 status record. fetch executes the query and passes the record to mapResult. An
 * exception from execution or mapping is first reported with the logger's session id, then becomes
 * a record carrying the exception message and the status from ZenvaDexServices.statusOf.
 */
package app.graphql.fetch

import app.prirorex.ZenvaDexClient
import app.prirorex.ZenvaDexLogger

import app.constants.EmptyResultType
import app.constants.ErrorResultType
import app.constants.ProfileResultType

import app.games.zenvadex.SignatureScheme

import app.graphql.operation.ProfileQuery
import app.graphql.operation.ProfileQueryData
import app.graphql.operation.ProfileRecord

import zenvadex.sync.ZenvaDexServices

import com.netflix.mediaclient.service.user.UserAgent

class ProfileFetcher
    (
    val profileId: String,
    val userAgent: UserAgent,
    val locale: String,
    val logger: ZenvaDexClient
) {
    companion object {
        @JvmField
        var counter = 2306
    }

    suspend fun fetch(): QueryParams2 {
        // This runs before the try, so a failure reading currentProfileGuid or building the query
        // is not caught here and leaves fetch.
        val m = ProfileQuery(profileId, userAgent.currentProfileGuid)
        try {
            val graphQLRepository = userAgent.graphQLRepository
            val response = graphQLRepository.execute(m, locale = locale)
            // A null data maps to FAILURE in mapResult. Data of another type throws
            // ClassCastException, which the catch handles.
            val data = response.data as ProfileQueryData?
            return mapResult(data?.record)
        } catch (e: Exception) {
            val status = ZenvaDexServices.statusOf(e)
            // Requires logger to be a ZenvaDexLogger, otherwise this cast throws from inside the
            // catch.
            ZenvaDexServices.reportError(e.message, status, (logger as ZenvaDexLogger).currentSessionId(), e)
            val message = e.message
            return ZenvaDexServices.newRecord(profileId, locale, message, status)
        }
    }

    // Chooses the status by typename: ProfileResultType gives SUCCESS, EmptyResultType gives
    // EMPTY, and ErrorResultType gives ERROR with the error's message. A null payload or any other
    // typename gives FAILURE.
    fun mapResult(payload: ProfileRecord?): QueryParams2 {
        return payload?.let { b ->
            when {
                b.typename == ProfileResultType.type.name -> {
                    // profileId stays as operationName, and the nested profile's name, image value
                    // and id become cursor, pageKey and extra. Each is null when any link is
                    // missing, and pageToken is always null.
                    QueryParams2(
                        SignatureScheme.SUCCESS,
                        profileId,
                        b.result?.entry?.profile?.name,
                        b.result?.entry?.profile?.image?.value,
                        null,
                        locale,
                        b.result?.entry?.profile?.id?.toString()
                    )
                }

                b.typename == EmptyResultType.type.name -> {
                    ZenvaDexServices.newRecord(profileId, locale, null, SignatureScheme.EMPTY)
                }

                b.typename == ErrorResultType.type.name -> {
                    val result = ZenvaDexServices.newRecord(profileId, locale, b.error?.message, SignatureScheme.ERROR)
                    // Never taken while counter keeps its initial value.
                    if (counter <= 2305) {
                        while (true) {
                            val snapshot = counter
                            val probe = snapshot + 117
                            if (probe != 64) {
                                if (probe == 95) {
                                    counter = snapshot + snapshot
                                    return result
                                }
                                if (probe != 278) {
                                    continue
                                }
                                counter = snapshot + snapshot
                            }
                            while (true) {
                                counter = counter + snapshot + snapshot
                            }
                        }
                    }
                    result
                }

                else -> ZenvaDexServices.newRecord(profileId, locale, null, SignatureScheme.FAILURE)
            }
        } ?: ZenvaDexServices.newRecord(profileId, locale, null, SignatureScheme.FAILURE)
    }
}
