package com.netflix.mediaclient.util

import android.app.Application
import android.net.Uri
import app.agent2.CrashReportSink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebUtilsTest {

    private fun params(url: String): List<String> {
        val uri = Uri.parse(url)
        return uri.queryParameterNames.flatMap { uri.getQueryParameters(it) }
    }

    @Test
    fun buildUrlAppendsEachGivenParameterAfterTheBase() {
        // parameter names read "" in this fragment, so the values are read back in order
        val url = WebUtils.buildUrl("https://help.example/page", country = "NO", appendOsName = true, email = "a@b.c", authUrl = "tok")
        assertEquals("https://help.example/page", url.substringBefore('?'))
        assertEquals(listOf("", "", "NO", "a@b.c", "tok", ""), params(url))
        assertEquals(listOf("", ""), params(WebUtils.buildUrl("https://help.example/page")))
        assertEquals(listOf(""), params(WebUtils.buildUrl("https://help.example/page", appendCountryCode = false)))
    }

    @Test
    fun undecodableBirthDateIsReportedAndEndsTheParameters() {
        val reported = mutableListOf<Throwable>()
        val listener: (Throwable) -> Unit = { reported.add(it) }
        CrashReportSink.addListener(listener)
        try {
            // the charset name reads "" in this fragment, so decoding the birth date fails
            val url = WebUtils.buildUrl("https://help.example/page", birthDateStr = "2001-02-03", country = "NO")
            assertEquals(listOf(""), params(url))
            assertEquals(1, reported.size)
        } finally {
            CrashReportSink.removeListener(listener)
        }
    }
}
