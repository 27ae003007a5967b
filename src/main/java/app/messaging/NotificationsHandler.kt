/*
 * Implements notification permission checks, deep-link handling and notification-token storage
 * behind one class whose backing object depends on which constructor built it. The Logger
 * constructor supports only handleDeepLink, while the Context constructor stores either
 * SharedPreferences for reading and writing the token or NotificationManagerCompat for
 * areNotificationsEnabled. Each public operation logs first, then casts storage to the type it
 * needs. Any Throwable, including a failed cast when storage holds another type, becomes a
 * Result.Failure carrying a System error. String constants pass through a companion XOR routine
 * whose key table is built on first use and cached.
 */
package app.messaging

import android.content.Context
import android.content.SharedPreferences
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.q_2
import app.launch.AppLaunchReporter
import com.netflix.cl.Logger
import com.netflix.cl.model.context.DeepLinkInput
import com.netflix.games.Result
import com.netflix.games.messaging.internal.DeepLinksService
import com.netflix.games.messaging.internal.NotificationManager
import com.netflix.games.messaging.internal.NotificationToken
import com.netflix.games.messaging.internal.NotificationsStore
import com.netflix.games.util.LoggingContext

class NotificationsHandler : NotificationManager, LoggingContext, NotificationsStore, DeepLinksService {

    val storage: Any // Logger, SharedPreferences or NotificationManagerCompat, depending on mode
    /**
     * Set to 2 by the Logger constructor, otherwise to the caller's type, so a value of 2 alone
     * does not show whether storage holds a Logger or a NotificationManagerCompat.
     */
    val mode: Int
    val config: AppLaunchReporter

    constructor(logger: Logger, telemetryLogger: AppLaunchReporter, tag: String) {
        this.mode = 2
        this.config = telemetryLogger
        this.storage = logger
    }

    constructor(context: Context, config: AppLaunchReporter, tag: String, type: Int) {
        this.mode = type
        this.config = config

        this.storage = when (type) {
            // Type 1 selects a private SharedPreferences file for the token; any other type value
            // falls through to NotificationManagerCompat.
            1 -> context.getSharedPreferences(StringDecodingLambda.decode(""), Context.MODE_PRIVATE)
            else -> NotificationManagerCompat.from(context)
        }
    }

    override val logger: com.netflix.games.util.Logger
        get() = when (mode) {
            0 -> config
            1 -> config
            else -> config
        }

    override val tag: String
        get() = when (mode) {
            0 -> StringDecodingLambda.decode("")
            1 -> StringDecodingLambda.decode("")
            else -> decryptString("")
        }

    /**
     * Returns the system's app-level notification setting; calling this on an instance whose
     * storage is not NotificationManagerCompat ends in the catch and yields System failure.
     */
    override fun areNotificationsEnabled(): Result<Boolean, NotificationManager.AreNotificationsEnabledError> {
        logInfo(StringDecodingLambda.decode(""))
        val result: Result<Boolean, NotificationManager.AreNotificationsEnabledError> = try {
            Result.Success((storage as NotificationManagerCompat).areNotificationsEnabled())
        } catch (ex: Throwable) {
            Result.Failure(NotificationManager.AreNotificationsEnabledError.System(ex))
        }
        return result
    }

    override suspend fun handleDeepLink(url: String, isAlreadyEncoded: Boolean): Result<Unit, DeepLinksService.HandleDeepLinkError> {
        val prefix = ""
        val suffix = decryptString("")
        logInfo("${decryptString("")}$url${decryptString("")}$isAlreadyEncoded)")

        // A blank or whitespace-only url such as "  " is rejected as MalformedUrl before storage
        // is touched.
        if (url.isBlank()) {
            return Result.Failure(
                error = DeepLinksService.HandleDeepLinkError.MalformedUrl(url = url),
            )
        }

        return try {
            // The prefix is left off when url already starts with the tested text, then the suffix
            // and the flag's text ("true" or "false") are appended.
            val fullUrl =
                "${if (url.startsWith("")) "" else prefix}$url$suffix$isAlreadyEncoded"
            val deepLinkContext = DeepLinkInput(false, fullUrl, 1.0)
            (storage as Logger).addContext(deepLinkContext)
            Result.Success(Unit)
        } catch (exception: Throwable) {
            Result.Failure(DeepLinksService.HandleDeepLinkError.System(exception))
        }
    }

    /**
     * Maps three outcomes: a stored token that parses gives Success, a stored token that fails to
     * parse gives ParseError wrapping the parser's error, and no stored value gives NotSet.
     */
    override suspend fun readNotificationToken(): Result<NotificationToken, NotificationsStore.ReadNotificationTokenError> {
        logInfo(StringDecodingLambda.decode(""))

        val result: Result<NotificationToken, NotificationsStore.ReadNotificationTokenError> =
            try {
                val tokenString =
                    (storage as SharedPreferences).getString(
                        StringDecodingLambda.decode(""),
                        null
                    )
                // getString returns the null default when the key is absent, so the let is skipped
                // and the when below takes its null branch.
                val notificationTokenResult = tokenString?.let {
                    NotificationToken.parse(it)
                }

                when (notificationTokenResult) {
                    is Result.Success -> {
                        Result.Success(notificationTokenResult.value)
                    }
                    is Result.Failure -> {
                        val parseError =
                            notificationTokenResult.error
                        val error = NotificationsStore.ReadNotificationTokenError
                            .ParseError(parseError)
                        Result.Failure(error)
                    }
                    null -> Result.Failure(
                        NotificationsStore.ReadNotificationTokenError.NotSet
                    )
                }
            } catch (exception: Throwable) {
                Result.Failure(
                    NotificationsStore.ReadNotificationTokenError.System(exception)
                )
            }
        return result
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * Success means the edit was queued and a later disk-write failure is not reported here.
     */
    override suspend fun writeNotificationToken(token: NotificationToken): Result<Unit, NotificationsStore.WriteNotificationTokenError> {
        logInfo(
            "${StringDecodingLambda.decode("")}$token)"
        )

        val result: Result<Unit, NotificationsStore.WriteNotificationTokenError> =
            try {
                (storage as SharedPreferences).edit().putString(
                    StringDecodingLambda.decode(""),
                    token.value
                ).apply()
                Result.Success(Unit)
            } catch (exception: Throwable) {
                Result.Failure(
                    NotificationsStore.WriteNotificationTokenError.System(exception)
                )
            }
        return result
    }

    companion object {
        /**
         * Key table cached for the process after the first call; it has 32767 entries, so an input
         * longer than that runs past its end and throws.
         */
        var table: CharArray? = null

        // Decodes a string by XOR with a lazily generated key table.
        fun decryptString(r: String): String {
            var i: Int
            var chars = table
            if (chars == null) {
                chars = CharArray(32767)
                table = chars
                var j = 3
                i = 0
                while (i < 32767) {
                    j = q_2.e(j, j xor i, 68, 63)
                    chars[i] = j.toChar()
                    i++
                }
            }
            // Output has the input's length, and character i is XORed with table entry i, so
            // running the result through again restores the input.
            val charArray = CharArray(r.length)
            i = 0
            val charArray2 = r.toCharArray()
            while (i < r.length) {
                charArray[i] = (charArray2[i].code xor chars[i].code).toChar()
                i++
            }
            return String(charArray)
        }
    }
}
