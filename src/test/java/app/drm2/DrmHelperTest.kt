package app.drm2

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import com.netflix.mediaclient.service.deviceauth.esn.WidevineNotSupportedException
import com.netflix.mediaclient.service.deviceauth.esn.WidevinePluginBadStateException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import shadows.ShadowMediaDrm

/** The Widevine checks the device-auth agent maps to its DRM statuses, on the MediaDrm stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrmHelperTest {

    @Test
    fun prepareReadsTheDrmSystemIdAndTheDeviceUniqueId() {
        val id = ByteArray(32) { it.toByte() }
        ShadowMediaDrm.setDeviceUniqueId(id)
        val helper = DrmHelper()
        helper.prepare()
        assertEquals("22590", helper.token)
        assertArrayEquals(id, helper.bytes)
        // the MediaDrm it asked is released again
        assertEquals(true, ShadowMediaDrm.instances().single().isReleased)
    }

    @Test(expected = WidevineNotSupportedException::class)
    fun aDeviceWithoutWidevineIsNotSupported() {
        ShadowMediaDrm.setSchemeSupported(false)
        DrmHelper().prepare()
    }

    @Test(expected = UnsupportedSchemeException::class)
    fun aPluginThatCannotBeMadeGivesUnsupportedScheme() {
        ShadowMediaDrm.setCreateFails(true)
        DrmHelper().prepare()
    }

    @Test(expected = WidevinePluginBadStateException::class)
    fun aPluginWithoutDeviceIdIsInABadState() {
        ShadowMediaDrm.setDeviceUniqueId(null)
        DrmHelper().prepare()
    }

    @Test
    fun theCheckKeyRequestInitDataIsAWidevinePsshBox() {
        val box = KeyRequestInitData.initData
        assertEquals(box.size, java.nio.ByteBuffer.wrap(box).int)
        assertEquals("pssh", String(box, 4, 4))
        assertEquals(true, MediaDrm.isCryptoSchemeSupported(java.util.UUID(
            java.nio.ByteBuffer.wrap(box, 12, 8).long, java.nio.ByteBuffer.wrap(box, 20, 8).long)))
    }
}
