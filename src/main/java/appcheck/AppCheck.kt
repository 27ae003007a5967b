package appcheck

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.components.Lazy
import com.google.firebase.inject.Provider
import tokens.StoredToken

/**
 * The app's App Check client (Firebase App Check is not served): its token is kept in [storage] across runs and
 * restored into [cachedToken] at start (TaskDispatcher kind 15).
 */
class AppCheckClient(context: Context, persistenceKey: String) {
    @JvmField
    val storage = AppCheckStorage(context, persistenceKey)

    @Volatile
    @JvmField
    var cachedToken: StoredToken? = null

    /** Whether [cachedToken] is still valid at [nowMillis]. */
    fun hasValidToken(nowMillis: Long): Boolean = cachedToken?.let { nowMillis < it.expiresAtMillis } ?: false
}

/** Where the App Check token is kept: the app's own preferences, opened on first use. */
class AppCheckStorage(context: Context, persistenceKey: String) {
    @JvmField
    val preferences: Provider<SharedPreferences> =
        Lazy { context.getSharedPreferences("com.google.firebase.appcheck.store.$persistenceKey", Context.MODE_PRIVATE) }

    /** Keeps [token] (type DEFAULT_APP_CHECK_TOKEN) for the next run. */
    fun save(token: StoredToken) {
        preferences.get().edit()
            .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.serialize())
            .putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply()
    }
}

/** The App Check logger's tag. */
object AppCheckLogs {
    @JvmField
    val logger = Tagged("FirebaseAppCheck")

    class Tagged(@JvmField val tag: String)
}

/** A token App Check answered with (null token when it had none). */
class TokenResponse(@JvmField val token: String?)

/** The future a submitted task's result is set on. */
class ResultHolder(@JvmField val future: executors.SettableResult)
