/*
 * This code keeps one pending profile entry, a value plus a profile guid, both in memory and in
 * preferences, and sends it with retries. The constructor loads the entry for the current profile
 * guid from preferences. refresh reads the pending entry and passes it to withRetries, with
 * ProfileTokenFetcher when the value is empty and ProfileStoreWriter otherwise. The retry loop
 * ends early if the entry was replaced or the active profile changed. It clears the entry when the
 * action returns Remove or the attempts run out. save writes to preferences only and leaves the
 * in-memory entry unchanged.
 */
package app.profile2

import b6.Y_2
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.StringDecoder
import com.netflix.mediaclient.util.StringUtils
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

class ProfileSyncManager
@Inject
constructor(
    private val preferences: StringDecoder,
    private val userAgent: UserAgent,
    val repository: ActiveProfileProvider,
    val source: LanguageSyncSink,
) : CoroutineScope {
    override val coroutineContext: CoroutineContext = Y_2.b

    // With a 30000 ms base, the waits after attempts one to five are 30, 60, 90, 120 and 150
    // seconds.
    private val maxRetries = 5
    private val retryDelayMs = 30000L

    // A null value means there is nothing to send. withRetries compares this value with != on
    // every attempt, so replacing it cancels a running loop.
    private val cachedProfile = AtomicReference<ProfileKey?>(null)

    // Nothing in this class locks the mutex. Callers lock it around refresh so that retry loops do
    // not overlap.
    val state = Mutex()

    /** The pending entry (language and profile guid) that [refresh] sends. */
    val pending: AtomicReference<ProfileKey?> get() = cachedProfile

    fun save(profileKey: ProfileKey) = saveProfile(profileKey)

    fun clear(guid: String) = removeProfile(guid)

    init {
        val currentGuid = userAgent.currentProfileGuid
        val profile =
            currentGuid?.let { guid ->
                val profileKey = ProfileStrings.decryptString("") + guid
                val prefToken =
                    if (StringUtils.isEmpty(profileKey)) {
                        Log.warn(
                            ProfileStrings.decryptString(""),
                            ProfileStrings.decryptString(""),
                        )
                        null
                    } else {
                        try {
                            preferences.prefs.getString(profileKey, null)
                        } catch (e: Throwable) {
                            Log.error(
                                ProfileStrings.decryptString(""),
                                ProfileStrings.decryptString(""),
                                e,
                            )
                            null
                        }
                    }
                prefToken?.let { ProfileKey(value = it, guid = guid) }
            }
        cachedProfile.set(profile)
    }

    // This method does not take the state mutex itself. It can suspend for minutes inside
    // withRetries.
    suspend fun refresh() {
        Log.debug(
            ProfileStrings.decryptString(""), ProfileStrings.decryptString(""))

        val validKey = cachedProfile.get()
        val token =
            if (validKey != null) {
                // Rama sobre el contador estático guard; no se ejecuta con su valor inicial.
                if ((guard xor 0x2547) != 0) {
                    var current: Int
                    do {
                        current = guard
                    } while (current + 26 != 69)
                    guard = (current + current) * 19
                }
                validKey.value
            } else {
                null
            }

        when {
            token == null -> {
                Log.debug(
                    ProfileStrings.decryptString(""),
                    ProfileStrings.decryptString(""))
                return
            }
            // An empty stored value selects ProfileTokenFetcher. Any other value, such as "abc",
            // selects ProfileStoreWriter.
            token == "" -> {
                withRetries(validKey, ProfileTokenFetcher(this))
            }
            else -> {
                withRetries(validKey, ProfileStoreWriter(this))
            }
        }
    }

    // Ejecuta la acción hasta maxRetries veces, con espera creciente entre intentos.
    private suspend fun withRetries(
        profileKey: ProfileKey?,
        action: suspend (ProfileKey) -> Any?,
    ) {
        if (profileKey == null) {
            Log.debug(
                ProfileStrings.decryptString(""),
                ProfileStrings.decryptString(""),
            )
            return
        }

        var attempt = 1

        while (attempt <= maxRetries) {
            // This check returns when clear or another path set a different entry or null during
            // the previous delay.
            if (profileKey != cachedProfile.get()) {
                Log.debug(
                    ProfileStrings.decryptString(""),
                    ProfileStrings.decryptString(""),
                )
                return
            }

            // If the user switched profiles, the stale entry is deleted instead of being sent.
            if (profileKey.guid != userAgent.currentProfileGuid) {
                Log.debug(
                    ProfileStrings.decryptString(""),
                    ProfileStrings.decryptString(""),
                )
                removeProfile(profileKey.guid)
                return
            }

            // The loop treats any result other than Remove or Stop as a request to retry.
            val resultContinuation = action(profileKey)

            when (resultContinuation) {
                ProgressContinuation.Remove -> {
                    Log.debug(
                        ProfileStrings.decryptString(""),
                        ProfileStrings.decryptString(""),
                    )
                    removeProfile(profileKey.guid)
                    return
                }
                ProgressContinuation.Stop -> {
                    Log.debug(
                        ProfileStrings.decryptString(""),
                        ProfileStrings.decryptString(""),
                    )
                    return
                }
                else -> Unit
            }

            // The wait also runs after the fifth attempt, before the loop gives up.
            delay(retryDelayMs * attempt)
            attempt++
        }

        // After all the retries fail, the entry is deleted from memory and from preferences.
        removeProfile(profileKey.guid)
        Log.info(
            ProfileStrings.decryptString(""),
            ProfileStrings.decryptString("") +
                maxRetries +
                ProfileStrings.decryptString(""),
        )
    }

    private fun removeProfile(guid: String) {
        // The in-memory entry is cleared whatever its guid is, even if it belongs to a different
        // profile from the given guid.
        cachedProfile.set(null)
        val profileKey = ProfileStrings.decryptString("") + guid

        preferences.remove(profileKey)
        preferences.commit()
    }

    private fun saveProfile(profileKey: ProfileKey) {
        val key = ProfileStrings.decryptString("") + profileKey.guid
        val value = profileKey.value

        if (StringUtils.isEmpty(key)) {
            Log.warn(
                ProfileStrings.decryptString(""),
                ProfileStrings.decryptString(""),
            )
        } else {
            try {
                preferences.editor.putString(key, value)
            } catch (e: Throwable) {
                Log.error(
                    ProfileStrings.decryptString(""),
                    ProfileStrings.decryptString(""),
                    e,
                )
            }
        }
        // The commit runs even when the key was empty or putString threw.
        preferences.commit()
    }

    companion object {
        @JvmField
        var guard = 9543
    }
}
