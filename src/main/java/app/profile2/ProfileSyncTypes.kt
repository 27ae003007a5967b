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
}

/** Sends the pending preferred language ([ProfileKey.value]) of the profile [ProfileKey.guid]. */
interface LanguageSyncSink {
    suspend fun putProfileToken(key: ProfileKey): ProgressContinuation
}

/** Hidden-string decoder of the profile sync: hands its input back unchanged. */
object ProfileStrings {
    @JvmStatic
    fun decryptString(value: String): String = value
}
