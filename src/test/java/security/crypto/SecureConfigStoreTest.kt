package security.crypto

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.drm2.KeyProvider
import app.drm3.DeviceFingerprint
import com.netflix.mediaclient.util.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The encrypted device-config store. Its cipher name is one of the fragment's hidden
 * strings (""), which the JDK refuses: nothing can be sealed, and every stored value is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecureConfigStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun fingerprint(): DeviceFingerprint {
        val source = object : KeyProvider() {}
        source.token = "4266"
        source.bytes = byteArrayOf(1, 2, 3)
        return DeviceFingerprint(byteArrayOf(9), 2, source).also { it.identityToken = "ESN-1" }
    }

    @Test
    fun opensWithAnEmptyConfigAndAKeyDerivedFromTheDeviceIdentity() {
        val fp = fingerprint()
        val store = DeviceConfigStore.open(context, fp)
        assertEquals("ESN-1", fp.payload)
        assertEquals(0, store.config.length())
        assertEquals(16, store.cipher.key.encoded.size)
        // the same identity derives the same key (HKDF), another one a different key
        assertEquals(store.cipher.key, DeviceConfigStore.open(context, fingerprint()).cipher.key)
        val other = fingerprint().also { it.identityToken = "ESN-2" }
        assertFalse(store.cipher.key == DeviceConfigStore.open(context, other).cipher.key)
    }

    @Test
    fun aStoredValueThatDoesNotDecryptIsRefusedAndRemoved() {
        PreferenceUtils.putString(context, DeviceConfigStore.prefsKey, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA")
        val store = DeviceConfigStore.open(context, fingerprint())
        assertEquals(0, store.config.length())
        assertNull(PreferenceUtils.getString(context, DeviceConfigStore.prefsKey, null))
    }

    @Test
    fun aValueThatCannotBeSealedIsNotWritten() {
        val store = DeviceConfigStore.open(context, fingerprint())
        assertFalse(store.putString("k", "v"))
        assertNull(store.getString("k"))
        assertNull(PreferenceUtils.getString(context, DeviceConfigStore.prefsKey, null))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aDeviceWithoutIdentityCannotOpenTheStore() {
        DeviceConfigStore(context, fingerprint())
    }
}
