/*
 * Serves the current player profile: it reads the signed-in profile, looks up player identities
 * and sets or resets the profile's preferred game language, and it logs a start event and an end
 * event for each call. The two constructors choose a mode. One keeps a supplied GuidStore. The
 * other builds a LanguageCache whose remote set and reset calls point back at this instance, and
 * it registers a network callback. The language methods clear the current profile's cached entry,
 * call the backend, and on error code -7 cache the value and report success. Remote exceptions
 * come back as error results from toErrorResult.
 */
package app.profile2

import analytics.ProfileEventReporter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.SystemClock
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.GetPlayerIdentitiesRequest
import com.netflix.cl.model.event.discrete.game.GetPlayerIdentitiesResponse
import com.netflix.cl.model.event.discrete.game.mobile.CurrentProfileGetError
import com.netflix.cl.model.event.discrete.game.mobile.PreferredLanguageReset
import com.netflix.cl.model.event.discrete.game.mobile.PreferredLanguageResetCached
import com.netflix.cl.model.event.discrete.game.mobile.PreferredLanguageResetEnd
import com.netflix.cl.model.event.discrete.game.mobile.PreferredLanguageSet
import com.netflix.cl.model.event.discrete.game.mobile.PreferredLanguageSetCached
import com.netflix.cl.model.event.discrete.game.mobile.PreferredLanguageSetEnd
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.PlayerIdentity
import com.netflix.cl.model.game.PlayerIdentityResult
import com.netflix.cl.model.game.PlayerIdentityServiceStatus
import com.netflix.cl.model.game.PlayerStatus
import com.netflix.games.NetflixResult
import com.netflix.games.errors.ErrorCodes
import com.netflix.games.player.profiles.CurrentProfile
import com.netflix.games.player.profiles.PlayerId
import com.netflix.games.player.profiles.Profile
import com.netflix.games.player.profiles.ProfileResult
import com.netflix.games.player.profiles.ProfileService
import com.netflix.games.player.profiles.ProfileStore
import com.netflix.games.util.LoggingContext
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.StringDecoder
import config.AppSettings
import logging.SdkLogger
import requests.FetchPlayerProfilesRequest
import requests.ResetPreferredLanguageRequest
import requests.SetPreferredLanguageRequest
import session.SessionIds
import store.GuidStore
import java.util.UUID

class ProfileServiceImpl : ProfileService, LoggingContext, ProfileStore {
    // 1 when built with a GuidStore, 0 when the instance keeps its own language cache
    private val mode: Int
    private val platform: NetflixPlatform
    private val userAgent: UserAgent
    private val sessionIds: SessionIds
    // GuidStore when mode is 1, LanguageCache when mode is 0
    internal val guidCache: Any
    override val logger: SdkLogger
    private val eventReporter: ProfileEventReporter

    /**
     * Mode 1 constructor: it stores the given GuidStore as guidCache and registers no network
     * callback.
     */
    constructor(
        platform: NetflixPlatform,
        userAgent: UserAgent,
        sessionIds: SessionIds,
        guid: GuidStore,
        settings: AppSettings,
        logger: SdkLogger,
        label: String,
    ) {
        this.mode = 1
        this.platform = platform
        this.userAgent = userAgent
        this.sessionIds = sessionIds
        this.guidCache = guid
        this.logger = logger
        this.eventReporter = ProfileEventReporter(settings)
    }

    /**
     * Mode 0 constructor: platform, userAgent, sessionIds, logger and eventReporter are assigned
     * before the cache and the network callback receive this instance.
     */
    constructor(
        platform: NetflixPlatform,
        userAgent: UserAgent,
        sessionIds: SessionIds,
        settings: AppSettings,
        logger: SdkLogger,
        label: String,
    ) {
        this.mode = 0
        this.platform = platform
        this.userAgent = userAgent
        this.sessionIds = sessionIds
        this.logger = logger
        this.eventReporter = ProfileEventReporter(settings)
        // RemoteResetLanguageCall and RemoteSetLanguageCall both get this instance, so the cache
        // reaches the backend through this service.
        this.guidCache = LanguageCache(
            StringDecoder(userAgent.getClientContext().getAppContext()),
            userAgent,
            RemoteResetLanguageCall(this),
            RemoteSetLanguageCall(this)
        )
        val networkRequest: NetworkRequest = NetworkRequest.Builder().addCapability(12).build()
        val connectivityManager = userAgent.getClientContext().getAppContext()
            .getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        // The registered NetworkAvailableCallback holds this instance, so network changes reported
        // by ConnectivityManager reach the service.
        connectivityManager.registerNetworkCallback(networkRequest, NetworkAvailableCallback(this))
    }

    /**
     * Sets the language on userAgent only, with no backend call and no events logged.
     */
    override fun applyPreferredLanguage(language: String) {
        userAgent.setPreferredLanguage(language)
    }

    override suspend fun setPreferredLanguage(language: String): NetflixResult<String> {
        // callId links the Set, SetCached and SetEnd events of one call. elapsedRealtime gives a
        // duration that wall-clock changes don't affect.
        val callId: String = UUID.randomUUID().toString()
        val startTimeMs: Long = SystemClock.elapsedRealtime()
        val sessionToken: String? = sessionIds.getSessionToken()
        Logger.logEvent(PreferredLanguageSet(language, callId, sessionToken))

        // Clears whatever is cached for this profile before the backend is tried, whatever the
        // outcome turns out to be.
        val guid: String? = userAgent.getCurrentProfileGuid()
        if (guid != null) {
            (guidCache as LanguageCache).clear(guid)
        }

        // Send the language to the backend.
        var finalResult: NetflixResult<String> = setLanguageRemote(language)
        var usedCache = false
        // Only code -7 leads to caching. Any other error goes back to the caller unchanged.
        val error = finalResult.error
        // -7 is a network error: keep the language locally and report success.
        if (error != null && error.code == -7) {
            // The guid is read again after the suspending call, so the entry is keyed to the
            // profile that is current at that point.
            val guid1: String? = userAgent.getCurrentProfileGuid()
            if (guid1 != null) {
                val cache = guidCache as LanguageCache
                val entry = CachedLanguage(language, guid1)
                // The same entry goes to both the pending holder and save().
                cache.pending.set(entry)
                cache.save(entry)
                Logger.logEvent(
                    PreferredLanguageSetCached(
                        language,
                        callId,
                        sessionIds.getSessionToken()
                    )
                )
                // The caller gets success with the requested language, and usedCache marks the end
                // event as cached.
                finalResult = NetflixResult.withData(language)
                usedCache = true
            } else {
                // With no current profile, the -7 error is replaced by error -3 and nothing is
                // cached.
                logError(EncodedStrings.decode(""))
                finalResult = NetflixResult.withError(
                    -3,
                    EncodedStrings.decode("")
                )
            }
        }
        val set = usedCache
        // On success the error message and error code fields are null. Duration is now minus
        // start, so a start of 10000 ms and an end of 10250 ms gives 250.
        Logger.logEvent(
            PreferredLanguageSetEnd(
                language,
                finalResult.error?.message,
                set,
                1L,
                finalResult.error?.code?.toString(),
                SystemClock.elapsedRealtime() - startTimeMs,
                callId,
                sessionIds.getSessionToken()
            )
        )
        return finalResult
    }

    /**
     * An IllegalStateException maps to -2 and any other exception to -1, and the exception's
     * message is both logged and returned. For example, IllegalStateException("x") gives
     * withError(-2, "x").
     */
    fun <T> toErrorResult(e: Exception): NetflixResult<T> {
        logError(EncodedStrings.decode("") + e.message)
        val code: Int = if (e is IllegalStateException) -2 else -1
        return NetflixResult.withError(code, e.message)
    }

    /**
     * A result from execute passes through unchanged, and a thrown exception becomes an error
     * result, so callers branch on the error code.
     */
    suspend fun setLanguageRemote(language: String): NetflixResult<String> {
        return try {
            SetPreferredLanguageRequest(userAgent, language)
                .execute()
        } catch (e: Exception) {
            toErrorResult(e)
        }
    }

    /**
     * Same shape as setLanguageRemote, using the reset request.
     */
    suspend fun resetLanguageRemote(): NetflixResult<String> {
        return try {
            ResetPreferredLanguageRequest(userAgent)
                .execute()
        } catch (e: Exception) {
            toErrorResult(e)
        }
    }

    /**
     * Sends the raw id strings, logs a request event and a response event, and returns the request
     * result unchanged. The logged statuses are only a summary of it.
     */
    override suspend fun fetchProfiles(ids: Set<PlayerId>): NetflixResult<Map<PlayerId, ProfileResult>> {
        val profileIds: List<String> = ids.map { it.value }
        val sessionToken: String? = sessionIds.getSessionToken()
        Logger.logEvent(GetPlayerIdentitiesRequest(profileIds.toTypedArray(), sessionToken))

        // When the platform is not ready, the result is error -2 and no request is made.
        val results: NetflixResult<Map<PlayerId, ProfileResult>> = if (!platform.isReady()) {
            NetflixResult.withError(
                -2,
                EncodedStrings.decode("")
            )
        } else {
            try {
                FetchPlayerProfilesRequest(userAgent, profileIds).execute()
            } catch (e: Exception) {
                toErrorResult(e)
            }
        }

        // Each ProfileResult gets an identity only if it has a profile. Error -2002 maps to
        // notFound, -2003 to unavailable, and any other code or no error to ok. For example, an
        // entry with error -2002 and no profile gives PlayerIdentityResult(null, notFound). Null
        // data gives an empty array.
        val identityResults: Array<PlayerIdentityResult> = results.data?.values?.map { result ->
            val identity: PlayerIdentity? = result.profile?.let { PlayerIdentity(it.playerId) }
            val status: PlayerStatus = when (result.error?.code) {
                -2002 -> PlayerStatus.notFound
                -2003 -> PlayerStatus.unavailable
                else -> PlayerStatus.ok
            }
            PlayerIdentityResult(identity, status)
        }?.toTypedArray() ?: emptyArray()

        // The listed codes map to their named statuses. Any other error code also gives
        // errorUnknown, and only a null error gives ok. For example, a platform that is not ready
        // yields -2, which maps to errorPlatformNotInitialized.
        val serviceStatus: PlayerIdentityServiceStatus = when (results.error?.code) {
            -1 -> PlayerIdentityServiceStatus.errorUnknown
            -2001 -> PlayerIdentityServiceStatus.errorLimitExceeded
            -7 -> PlayerIdentityServiceStatus.errorNetwork
            -2 -> PlayerIdentityServiceStatus.errorPlatformNotInitialized
            else ->
                if (results.error == null) PlayerIdentityServiceStatus.ok else PlayerIdentityServiceStatus.errorUnknown
        }
        Logger.logEvent(GetPlayerIdentitiesResponse(serviceStatus, identityResults, sessionToken))
        return results
    }

    /**
     * Runs synchronously with three outcomes: error -2 when the platform is not ready, a profile,
     * or error -3.
     */
    override fun getCurrentProfile(): NetflixResult<CurrentProfile> {
        val currentProfile: UserProfile? = userAgent.getCurrentProfile()
        val sessionToken: String? = sessionIds.getSessionToken()
        val networkJobId: String = UUID.randomUUID().toString()

        val result: NetflixResult<CurrentProfile> = if (!platform.isReady()) {
            logDebug(EncodedStrings.decode(""))
            NetflixResult.withError(-2, EncodedStrings.decode(""))
        } else if (currentProfile != null && !userAgent.shouldShowProfileGateOrMenu()) {
            // Built from the profile's ucid, full handle, preferred language, gamer profile id and
            // access token.
            NetflixResult.withData(
                AgentReadyListener2(
                    currentProfile.getUcid(),
                    currentProfile.getFullHandle(),
                    currentProfile.getGamePreferredLanguage(),
                    ManagedAgent(
                        currentProfile.getGamerProfileId(),
                        currentProfile.getGamerAccessToken(),
                        eventReporter,
                        sessionIds,
                        guidCache as GuidStore,
                        SdkLogger(28)
                    )
                )
            )
        } else {
            logDebug(EncodedStrings.decode(""))
            NetflixResult.withError(
                -3,
                EncodedStrings.decode("")
            )
        }
        // Any error, -2 or -3, logs a CurrentProfileGetError with a fresh networkJobId and the
        // code's string from ErrorCodes. Success logs nothing.
        val error = result.error
        if (error != null) {
            Logger.logEvent(
                CurrentProfileGetError(
                    1L,
                    null,
                    networkJobId,
                    ErrorType.profile,
                    ErrorDetails(
                        error.message,
                        ErrorCodes.getErrorString(error.code),
                        false,
                        null,
                        null
                    ),
                    sessionToken
                )
            )
        }
        return result
    }

    /**
     * Mode 0 yields one decoded tag and every other mode yields the other.
     */
    override val tag: String get() {
        return when (mode) {
            0 -> EncodedStrings.decode("")
            else -> EncodedStrings.decode("")
        }
    }

    /**
     * Follows the same steps as setPreferredLanguage, but the cached entry has an empty language
     * and success returns the default language.
     */
    override suspend fun resetPreferredLanguage(): NetflixResult<String> {
        val callId: String = UUID.randomUUID().toString()
        val sessionToken: String? = sessionIds.getSessionToken()
        Logger.logEvent(PreferredLanguageReset(callId, sessionToken))
        val startTimeMs: Long = SystemClock.elapsedRealtime()

        val guid: String? = userAgent.getCurrentProfileGuid()
        if (guid != null) {
            (guidCache as LanguageCache).clear(guid)
        }

        // Ask the backend to reset the language.
        var finalResult: NetflixResult<String> = resetLanguageRemote()
        var usedCache = false
        val error = finalResult.error
        // -7 is a network error: keep the reset locally and report the default language.
        if (error != null && error.code == -7) {
            val guid1: String? = userAgent.getCurrentProfileGuid()
            if (guid1 != null) {
                val cache = guidCache as LanguageCache
                val entry = CachedLanguage("", guid1)
                // The pending holder gets a new CachedLanguage equal in content to the saved
                // entry, rather than the entry itself.
                cache.pending.set(CachedLanguage("", guid1))
                cache.save(entry)
                Logger.logEvent(
                    PreferredLanguageResetCached(
                        callId,
                        sessionIds.getSessionToken()
                    )
                )
                // Success reports the profile's default game language, or a decoded fallback when
                // no profile is available.
                val currentProfile: UserProfile? = userAgent.getCurrentProfile()
                finalResult = NetflixResult.withData(
                    currentProfile?.getGameDefaultLanguage() ?: EncodedStrings.decode("")
                )
                usedCache = true
            } else {
                logError(EncodedStrings.decode(""))
                finalResult = NetflixResult.withError(
                    -3,
                    EncodedStrings.decode("")
                )
            }
        }
        val set = usedCache
        // Unlike PreferredLanguageSetEnd, this end event carries no language argument.
        Logger.logEvent(
            PreferredLanguageResetEnd(
                finalResult.error?.message,
                set,
                1L,
                finalResult.error?.code?.toString(),
                SystemClock.elapsedRealtime() - startTimeMs,
                callId,
                sessionIds.getSessionToken()
            )
        )
        return finalResult
    }

}
