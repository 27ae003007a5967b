package app.profile2

/** What a pending-language sync attempt tells [ProfileSyncManager] to do next. */
enum class ProgressContinuation {
    /** The backend took it (or refused it for good): drop the pending entry. */
    Remove,
    /** Leave the entry for a later sync (another sync took over). */
    Stop,
    /** The backend could not be reached: try again after the back-off. */
    Retry,
}

/** Sends the pending reset of the current profile's preferred language. */
interface ActiveProfileProvider {
    suspend fun remoteProfileToken(): ProgressContinuation

    /** [remoteProfileToken] under the name the sync's step (ProfileTokenFetcher) calls. */
    suspend fun fetch(): ProgressContinuation = remoteProfileToken()
}

/** Sends the pending preferred language of the current profile (the sync's step ProfileStoreWriter calls [load]). */
interface LanguageSyncSink {
    suspend fun load(language: String): ProgressContinuation
}

/** Hidden-string decoder of the profile sync: hands its input back unchanged. */
object ProfileStrings {
    @JvmStatic
    fun decryptString(value: String): String = value
}
