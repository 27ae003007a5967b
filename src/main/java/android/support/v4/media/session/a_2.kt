package android.support.v4.media.session

import com.apollographql.apollo3.annotations.ApolloInternal
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.readAny

/** Shrinker-named Apollo JSON helpers. */
object a_2 {
    /** Reads the reader's next value as plain Kotlin values (maps, lists, strings, numbers). */
    @OptIn(ApolloInternal::class)
    @JvmStatic
    fun q(reader: JsonReader): Any? = reader.readAny()

    // Role: the stats store's string table (app.stats): [b_2] its key, set before the strings are read; [a] the
    // decoder of its hidden strings, which hands its input back.
    @JvmField
    var b_2: Int = 0

    @JvmStatic
    fun a(value: String): String = value

    /** The screens' first-render outcomes (navigation quality of experience): screen class name to reason. */
    @JvmField
    val renders: MutableMap<String, com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason> =
        java.util.concurrent.ConcurrentHashMap()

    /** Records that the screen of [context] ended its first render for [reason] (and ends an SDK screen's render session). */
    @JvmStatic
    fun d(context: android.content.Context, reason: com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason) {
        renders[context.javaClass.name] = reason
        (context as? com.netflix.mediaclient.ui.NetflixActivity)?.endRenderNavigationLevelSession(reason)
    }

    /**
     * Firebase messaging's own preferences (where it notes that proxy notifications were set up):
     * the file the library names in ProxyNotificationPreferences.
     */
    @JvmStatic
    fun g(context: android.content.Context): android.content.SharedPreferences {
        val name = Class.forName("com.google.firebase.messaging.ProxyNotificationPreferences")
            .getDeclaredField("FCM_PREFERENCES").apply { isAccessible = true }.get(null) as String
        return context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE)
    }
}
