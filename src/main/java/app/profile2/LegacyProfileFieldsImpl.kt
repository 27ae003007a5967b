/*
 * Answers the two legacy profile lookups, the access token and the gamer profile id, from values
 * fixed at construction, gated by the legacyFieldsEnabled setting read through the account agent
 * on each call. The token path logs a start event and an end event that share a random request id
 * and carry the outcome and elapsed time; the profile-id path logs one event, an access record on
 * success or an identity error otherwise. Both return a NetflixResult holding data or an error,
 * with code -9 when the setting is off and -1 when the stored value is null.
 */
package app.profile2

import android.os.SystemClock
import app.gamepad.GameSessionService
import app.launch.AppLaunchReporter
import app.profile.HandleStoreHolder
import app.user.AccountAgent
import app.user.UserInfoAgent
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.mobile.GamerProfileIdAccess
import com.netflix.cl.model.event.discrete.game.mobile.LegacyNetflixAccessTokenGet
import com.netflix.cl.model.event.discrete.game.mobile.LegacyNetflixAccessTokenGetEnd
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.NetflixResult
import com.netflix.games.player.profiles.LegacyProfileFields
import com.netflix.mediaclient.StatusCode
import java.util.UUID

class LegacyProfileFieldsImpl(
    val gamerProfileId: String?,
    val gamerAccessToken: String?,
    val eventLogger: HandleStoreHolder,
    val session: session.SessionIds,
    val authState: AccountAgent,
    val clientLogger: AppLaunchReporter
) : LegacyProfileFields {

    /**
     * Each string is computed once through ProfileLockAction.decryptString when the class is first
     * loaded.
     */
    companion object {
        @JvmField var dataKey: String = ProfileLockAction.decryptString("")
        @JvmField var tokenKey: String = ProfileLockAction.decryptString("")
        @JvmField var sessionKey: String = ProfileLockAction.decryptString("")
        @JvmField var eventKey: String = ProfileLockAction.decryptString("")
        @JvmField var legacyErrorKey: String = ProfileLockAction.decryptString("")
        @JvmField var uuidKey: String = ProfileLockAction.decryptString("")
        @JvmField var resultKey: String = ProfileLockAction.decryptString("")
        @JvmField var identityKey: String = ProfileLockAction.decryptString("")
        @JvmField var profileKey: String = ProfileLockAction.decryptString("")
        @JvmField var tokenMissingMessage: String = ProfileLockAction.decryptString("")
        @JvmField var requestIdKey: String = ProfileLockAction.decryptString("")
        @JvmField var unauthorizedMessage: String = ProfileLockAction.decryptString("")
        @JvmField var profileMissingMessage: String = ProfileLockAction.decryptString("")
    }

    /**
     * Timing uses the monotonic elapsedRealtime clock, so the duration in the end event is not
     * affected by wall-clock changes.
     */
    override fun getGamerAccessToken(): NetflixResult<String> {
        // The same random id goes into both the start and end events, so the two records can be
        // paired.
        val requestId = UUID.randomUUID().toString()
        val elapsedBefore = SystemClock.elapsedRealtime()
        val requestEvent = LegacyNetflixAccessTokenGet(requestId, session.getSessionToken())
        Logger.logEvent(requestEvent)

        // A null setting counts as disabled, since only an exact true passes the comparison; the
        // cast throws ClassCastException if the agent is not a UserInfoAgent.
        val authEnabled = (authState as UserInfoAgent)
            .settingsLazy.value
            .getSettings().legacyFieldsEnabled
            .let { it == true }

        // The setting is checked first, so a disabled flag yields error -9 even when a token is
        // stored; only with the flag on does a null token give -1.
        val result = if (!authEnabled) {
            NetflixResult.withError(-9, unauthorizedMessage)
        } else if (gamerAccessToken != null) {
            NetflixResult.withData(gamerAccessToken)
        } else {
            NetflixResult.withError(-1, tokenMissingMessage)
        }

        // Measured after the result is built, so it covers the settings read; for example,
        // readings of 1000 ms and 1003 ms log 3.
        val elapsed = SystemClock.elapsedRealtime() - elapsedBefore
        // On success both the error message and the error code arguments are null; on failure the
        // code is passed as text.
        val responseEvent = LegacyNetflixAccessTokenGetEnd(
            result.error?.message,
            true,
            1L,
            result.error?.code?.toString(),
            elapsed,
            requestId,
            session.getSessionToken()
        )
        Logger.logEvent(responseEvent)
        return result
    }

    /**
     * Unlike the token getter, this logs one event per call and records no timing or request id.
     */
    override fun getGamerProfileId(): NetflixResult<String> {
        val authEnabled = (authState as UserInfoAgent)
            .settingsLazy.value
            .getSettings().legacyFieldsEnabled
            .let { it == true }

        val result = when {
            // Disabled setting: an identity error event is logged before returning -9 with
            // profileMissingMessage.
            !authEnabled -> {
                val errorDetails = ErrorDetails(
                    StatusCode.l0.toString(),
                    (-203).toString(),
                    false,
                    null,
                    null
                )
                val event = ErrorOccurred(
                    null,
                    ErrorType.identity,
                    errorDetails,
                    session.getSessionToken()
                )
                Logger.logEvent(event)
                NetflixResult.withError(-9, profileMissingMessage)
            }
            // Successful reads are logged as an access event too.
            gamerProfileId != null -> {
                val event = GamerProfileIdAccess(null, session.getSessionToken())
                Logger.logEvent(event)
                NetflixResult.withData(gamerProfileId)
            }
            else -> {
                // Null profile id with the setting on: logs an identity error with different
                // detail values from the disabled case, then returns -1.
                val errorDetails = ErrorDetails(
                    StatusCode.I.toString(),
                    (-83).toString(),
                    false,
                    null,
                    null
                )
                val event = ErrorOccurred(
                    null,
                    ErrorType.identity,
                    errorDetails,
                    session.getSessionToken()
                )
                Logger.logEvent(event)
                NetflixResult.withError(-1, legacyErrorKey)
            }
        }
        return result
    }
}
