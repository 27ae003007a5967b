package app.device

import android.content.Context
import com.bradeno.civvi.R
import com.netflix.nfgsdk.internal.PlatformClientContext
import java.net.URL

/**
 * Where the GraphQL agent sends its requests: the GraphQL gateway over MSL. The address is a
 * setting: the system property [SERVER_URL_PROPERTY], else the preference [SERVER_URL_PREF], else
 * the resource R.string.graphql_server (the loopback stand-in).
 */
class DeviceInfo(platformContext: PlatformClientContext) : token.TokenProvider {
    @JvmField
    val context: Context = platformContext.getAndroidContext()

    /** The gateway's address, as the Apollo client's base url. */
    fun identity(): URL = currentUrl()

    /** The gateway's address now (the setting can change between requests). */
    fun currentUrl(): URL {
        val fromProperty = System.getProperty(SERVER_URL_PROPERTY)
        if (!fromProperty.isNullOrEmpty()) return URL(fromProperty)
        val fromPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(SERVER_URL_PREF, null)
        if (!fromPrefs.isNullOrEmpty()) return URL(fromPrefs)
        return URL(context.getString(R.string.graphql_server))
    }

    /**
     * The address of the endpoint a request names by [key] (the keys are hidden strings): the
     * client-logging endpoint, the setting [LOGGING_URL_PROPERTY], else [LOGGING_PATH] on the gateway's host.
     */
    override fun getToken(key: String): String {
        val fromProperty = System.getProperty(LOGGING_URL_PROPERTY)
        if (!fromProperty.isNullOrEmpty()) return fromProperty
        return URL(currentUrl(), LOGGING_PATH).toExternalForm()
    }

    companion object {
        const val LOGGING_URL_PROPERTY = "civvi.logging.url"
        const val LOGGING_PATH = "/msl/cl"
        const val SERVER_URL_PROPERTY = "civvi.graphql.url"
        const val SERVER_URL_PREF = "graphql_server_url"
        const val PREFS = "civvi_transport"
    }
}
