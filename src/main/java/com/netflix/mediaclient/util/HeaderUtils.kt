package com.netflix.mediaclient.util

import android.content.Context
import android.os.Build
import java.util.Locale

/** The headers every MSL / HTTPS request of the SDK carries. */
object HeaderUtils {
    const val ACCEPT_LANGUAGE = "Accept-Language"
    const val USER_AGENT = "User-Agent"

    /**
     * Adds the request language (the app language, else the device's) and the client's
     * User-Agent (package, version and OS) unless they are set; [keyAlias] is the device key the
     * request's crypto uses and names the client when given.
     */
    @JvmStatic
    fun addHeaders(context: Context?, headers: MutableMap<String, String>, keyAlias: String?, language: String?) {
        if (!headers.containsKey(ACCEPT_LANGUAGE)) {
            headers[ACCEPT_LANGUAGE] = if (!language.isNullOrEmpty()) language else Locale.getDefault().toLanguageTag()
        }
        if (!headers.containsKey(USER_AGENT)) {
            val sb = StringBuilder()
            if (context != null) {
                sb.append(context.packageName)
                try {
                    val info = context.packageManager.getPackageInfo(context.packageName, 0)
                    if (info.versionName != null) sb.append('/').append(info.versionName)
                } catch (e: Exception) {
                    // no package info: the name alone
                }
            }
            if (!keyAlias.isNullOrEmpty()) sb.append(" (").append(keyAlias).append(')')
            sb.append(" Android/").append(Build.VERSION.RELEASE)
            headers[USER_AGENT] = sb.toString().trim()
        }
    }
}
