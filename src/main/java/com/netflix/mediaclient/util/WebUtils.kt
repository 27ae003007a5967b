/*
 * Builds query-bearing URLs for web pages and applies one fixed WebSettings profile. buildUrl
 * appends optional parameters in a fixed order and always ends with one constant parameter.
 * configureWebSettings keeps no state and can be applied to any WebSettings.
 */
package com.netflix.mediaclient.util

import android.net.Uri
import android.webkit.WebSettings
import app.agent2.CrashReportSink
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object WebUtils {

    @JvmStatic
    fun buildUrl(url: String, birthDateStr: String? = null, country: String? = null, appendOsName: Boolean = false, appendCountryCode: Boolean = true, email: String? = null, authUrl: String? = null): String {
        val uriBuilder = Uri.parse(url).buildUpon()
        try {
            if (appendCountryCode) {
                uriBuilder.appendQueryParameter(ProfileGateStore.decode(""), ProfileGateStore.decode(""))
            }
            if (appendOsName) {
                uriBuilder.appendQueryParameter(ProfileGateStore.decode(""), ProfileGateStore.decode(""))
            }
            birthDateStr?.let {
                uriBuilder.appendQueryParameter(ProfileGateStore.decode(""), URLDecoder.decode(it, ProfileGateStore.decode("")))
            }
            country?.let {
                uriBuilder.appendQueryParameter(ProfileGateStore.decode(""), it)
            }
            email?.let {
                uriBuilder.appendQueryParameter(ProfileGateStore.decode(""), it)
            }
            authUrl?.let {
                uriBuilder.appendQueryParameter(ProfileGateStore.decode(""), it)
            }
            uriBuilder.appendQueryParameter(ProfileGateStore.decode(""), ProfileGateStore.decode(""))
        } catch (e: UnsupportedEncodingException) {
            CrashReportSink.report(Throwable(ProfileGateStore.decode(""), e))
        }
        return uriBuilder.build().toString()
    }

    @JvmStatic
    fun configureWebSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.allowFileAccess = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.setSupportMultipleWindows(false)
        settings.allowContentAccess = false
        settings.setSaveFormData(false)
        settings.savePassword = false
    }
}
