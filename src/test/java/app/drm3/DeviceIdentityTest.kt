package app.drm3

import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import app.drm2.KeyProvider
import com.netflix.mediaclient.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import com.netflix.cl.Logger
import com.netflix.cl.model.context.Esn
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceIdentityTest {

    private class Source(token: String, bytes: ByteArray) : KeyProvider() {
        init {
            this.token = token
            this.bytes = bytes
        }
    }

    @After
    fun dropLoggerContexts() {
        Logger.getActiveContexts().forEach { Logger.removeContext(it.id) }
    }

    @Test
    fun sanitizeUppercasesAndReplacesEveryOtherCharacter() {
        assertEquals("AB-1=Z==", DeviceIdentity.sanitize("ab-1=z_ "))
        assertEquals("", DeviceIdentity.sanitize("   "))
        assertEquals("", DeviceIdentity.sanitize(null))
    }

    @Test
    fun describeDeviceCutsBrandToTenAndTheWholeToThirtyOne() {
        ShadowBuild.setManufacturer("Manufacturer-Long")
        ShadowBuild.setModel("M".repeat(40))
        assertEquals("Manufactur" + "M".repeat(21), DeviceIdentity.describeDevice())
        ShadowBuild.setManufacturer("Acme")
        ShadowBuild.setModel("Phone 7")
        assertEquals("AcmePhone 7", DeviceIdentity.describeDevice())
    }

    @Test
    fun buildFingerprintDerivesTheIdentityFromDeviceAndStoresIt() {
        ShadowBuild.setManufacturer("Acme Corp")
        ShadowBuild.setModel(" Phone 7 ")
        val context = ApplicationProvider.getApplicationContext<Application>()
        val deviceBytes = byteArrayOf(1, 2, 3, 4)
        val fp = DrmSession(context, 2, Source("4266", deviceBytes)).buildFingerprint()

        // manufacturer cut to five, then the trimmed model, sanitised, then the DRM system id
        assertEquals("ACME=PHONE=74266", DeviceIdentity.sanitize(fp.fingerprint))
        assertEquals(fp.sanitizedFingerprint, DeviceIdentity.sanitize(fp.fingerprint))
        // the device bytes come first, then the install seed
        assertTrue(fp.rawData.copyOfRange(0, 4).contentEquals(deviceBytes))
        assertEquals(4 + 36, fp.rawData.size)
        val hash = DeviceIdentity.sanitize(Base64.encodeToString(fp.rawData, Base64.NO_WRAP))
        assertEquals(fp.sanitizedFingerprint + hash, fp.identityToken)
        assertEquals("isWidevine=:systemId=4266:deviceId=$hash", fp.identityDescription)
        assertEquals("Acme Corp Phone 7 ", fp.deviceDescription)
        assertEquals(fp.identityDescription, DeviceIdentity2("4266", hash).toString())
        // the same install seed gives the same identity on the next build
        val again = DrmSession(context, 2, Source("4266", deviceBytes)).buildFingerprint()
        assertEquals(fp.identityToken, again.identityToken)
        // and the identity went to the client-logging contexts as the ESN
        assertTrue(Logger.getActiveContexts().any { it is Esn && it.esn == fp.identityToken })
    }
}
