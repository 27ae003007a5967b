package com.netflix.nfgsdk.internal

import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import no.promon.shield.callbacks.*
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Logic level: the shielding runtime (a stand-in here) calls the @CallbackHandler observer.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExtendedObserverImplementationTest {
    private val sent = mutableListOf<JSONObject>()

    @After
    fun tearDown() = Logger.setEventSender(null)

    private fun tampering() = sent.filter { it.getJSONArray("type").toString().contains("AppTamperingDetected") }

    @Test
    fun eachCallbackTypeLogsTamperingOncePerStateChange() {
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) { sent += event }
        })
        val observer = ExtendedObserverImplementation()
        val detected = listOf(
            AdbStatusData(true), DebuggerData(true), DeveloperOptionsData(true), EmulatedInputData(true),
            EmulatorData(true), FilesystemScanningData(true, true, false), FilesystemWatchingData(true, false, "/system/xbin/su"),
            HookingFrameworksData(true), KeyboardData(true, "com.evil.ime"), NativeCodeHooksData(true),
            RepackagingData(true), RootingData(false, 80), ScreenMirroringData(true, false),
            ScreenreaderData(true, "com.reader"), TaskHijackingData("Evil", "affinity"),
            UntrustedSourceAppData(true), VirtualSpaceAppData(true, "com.space"),
        )
        detected.forEach { observer.handleCallback(it) }
        val types = tampering().map { it.getString("tamperingType") }
        assertEquals(17, types.toSet().size)

        // the same state again is not reported; a change back is
        detected.forEach { observer.handleCallback(it) }
        assertEquals(17, tampering().size)
        observer.handleCallback(RootingData(false, 10))
        observer.handleCallback(AdbStatusData(false))
        assertEquals(19, tampering().size)
        assertEquals("adbStatus", tampering().last().getString("tamperingType"))
    }
}
