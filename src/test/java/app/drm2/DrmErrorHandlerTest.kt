package app.drm2

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.status2.StatusConstants
import com.netflix.cl.EventSender
import com.netflix.cl.Logger
import com.netflix.mediaclient.StatusCode
import com.netflix.msl.client.error.KeyRequestFailedException
import com.netflix.msl.client.error.ProvideKeyResponseFailedException
import com.netflix.msl.client.error.RestoreKeyFailedException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.UnknownHostException

/** DRM error events: the status a DRM failure maps to, and the CL event logError sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrmErrorHandlerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val handler = DrmErrorHandler(context)

    @After
    fun noSender() = Logger.setEventSender(null)

    @Test
    fun logErrorSendsADrmErrorOccurredEvent() {
        val events = ArrayList<JSONObject>()
        Logger.setEventSender(object : EventSender {
            override fun sendEvent(event: JSONObject, priority: Boolean) {
                events.add(event)
            }
        })
        events.clear() // events other tests left waiting for a sender
        DrmErrorHandler.logError(StatusCode.DRM_DECRYPT_FAILED, IllegalStateException("no key"))
        val event = events.single { it.optString("errorType") == "drm" }
        assertEquals("drm", event.getString("errorType"))
        val details = event.getJSONObject("errorDetails")
        assertEquals(StatusCode.DRM_DECRYPT_FAILED.code.toString(), details.getString("errorCode"))
        assertEquals(true, details.getString("stackTrace").contains("no key"))
    }

    @Test
    fun keyFailuresMapToTheirOwnStatuses() {
        val cause = Throwable()
        assertSame(StatusConstants.KEY_REQUEST_FAILED, handler.mapException(KeyRequestFailedException(cause)))
        assertSame(StatusConstants.PROVIDE_KEY_RESPONSE_FAILED, handler.mapException(ProvideKeyResponseFailedException(cause)))
        assertSame(StatusConstants.RESTORE_KEY_FAILED, handler.mapException(RestoreKeyFailedException(cause)))
        assertSame(StatusConstants.DRM_ERROR, handler.mapException(Exception("other")))
    }

    @Test
    fun anUnknownHostIsANetworkErrorOnlyWithoutNetwork() {
        val failure = RuntimeException(UnknownHostException("license.host"))
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, internet)
        assertSame(StatusConstants.DRM_ERROR, handler.mapException(failure))
        shadowOf(cm).setActiveNetworkInfo(null)
        assertSame(StatusConstants.NETWORK_ERROR, handler.mapException(failure))
    }
}
