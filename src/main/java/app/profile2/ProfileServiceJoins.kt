package app.profile2

/** The pending preferred-language store of [ProfileServiceImpl]: the ProfileSyncManager. */
typealias LanguageCache = ProfileSyncManager

/** A pending preferred language (value) of one profile (guid). */
typealias CachedLanguage = ProfileKey

/** Re-sends the pending language when the network comes back. */
typealias NetworkAvailableCallback = NetworkRecoveryCallback

/** The current profile with its legacy fields, as [ProfileServiceImpl] builds it. */
typealias AgentReadyListener2 = LegacyCurrentProfile

/** The legacy fields (gamer profile id and access token) of the current profile. */
typealias ManagedAgent = LegacyProfileFieldsImpl

/** What a backend language call's result tells the pending-language sync to do next. */
internal fun com.netflix.games.NetflixResult<String>.toSyncStep(): ProgressContinuation =
    when (error?.code) {
        null -> ProgressContinuation.Remove
        -7 -> ProgressContinuation.Retry
        else -> ProgressContinuation.Remove
    }

/** Sends a pending preferred language of the current profile to the backend. */
class RemoteSetLanguageCall(private val service: ProfileServiceImpl) : LanguageSyncSink {
    override suspend fun load(language: String): ProgressContinuation =
        service.setLanguageRemote(language).toSyncStep()
}

/** Sends a pending reset of the current profile's preferred language to the backend. */
class RemoteResetLanguageCall(private val service: ProfileServiceImpl) : ActiveProfileProvider {
    override suspend fun remoteProfileToken(): ProgressContinuation =
        service.resetLanguageRemote().toSyncStep()
}

/** Hidden-string decoder of the profile service: hands its input back unchanged. */
object EncodedStrings {
    @JvmStatic
    fun decode(value: String): String = value
}
