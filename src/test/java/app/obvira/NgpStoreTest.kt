package app.obvira

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import com.netflix.nfgsdk.internal.storage.SharedStoreFiles
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NgpStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val store = NgpStoreApi.executeOn(context)

    private fun read(call: (NgpStoreApi.Reply) -> Unit, valid: (Any?) -> Boolean = { it != null }): Any? {
        val result = CompletableFuture<Any?>()
        call(object : NgpStoreApi.ReadListener {
            override fun isResponseValid(response: Any?) = valid(response)
            override fun onObviRaReadDone(response: Any?) {
                result.complete(response)
            }
        })
        return result.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun eachStoreReadsBackWhatWasWrittenToIt() {
        store.writeDeviceIdStore(NgpStoreApi.NgpDeviceIdStoreBlob().apply { deviceIdToken = "esn-1"; writer = context.packageName })
        store.writeSsoStore(NgpStoreApi.NgpSsoStoreBlob().apply { ssoToken = "sso-7"; writer = context.packageName })
        store.writeFeatureFlagsStore(NgpStoreApi.FeatureFlagsBlob().apply {
            flags = listOf(NgpStoreApi.ProfileFeatureFlags().apply { profileGuid = "P1"; autoHandleToolTipShown = true })
        })

        assertEquals("esn-1", (read(store::readDeviceIdStore) as NgpStoreApi.NgpDeviceIdStoreBlob).deviceIdToken)
        assertEquals("sso-7", (read(store::readSsoStore) as NgpStoreApi.NgpSsoStoreBlob).ssoToken)
        val flags = (read(store::readFeatureFlagsStore) as NgpStoreApi.FeatureFlagsBlob).flags!!
        assertEquals("P1", flags.single().profileGuid)
        // nothing holds the device-id mutex, and nothing was written to the logout store
        assertNull(read(store::readDeviceIdMutex))
        assertNull(read(store::readLogoutStore))
    }

    @Test
    fun readOffersEveryGamesBlobAndDeliversTheValidOne() {
        store.writeLogoutStore(NgpStoreApi.LogoutStoreBlob().apply { sharedSignOutTime = 5; writer = context.packageName })
        // another game of the platform signed out too (its blob sits beside ours)
        val other = NgpStoreApi.LogoutStoreBlob().apply { sharedSignOutTime = 9; writer = "com.other.game" }
        read(store::readLogoutStore) // let the queued write finish first
        SharedStoreFiles.write(context, "LogoutStore" + LogoutStore.storeKey, "com.other.game", GsonProvider.get().toJson(other))

        val fromOthers = read(store::readLogoutStore) { (it as NgpStoreApi.LogoutStoreBlob).writer != context.packageName }
        assertEquals(9L, (fromOthers as NgpStoreApi.LogoutStoreBlob).sharedSignOutTime)
        assertNull(read(store::readLogoutStore) { (it as NgpStoreApi.LogoutStoreBlob).sharedSignOutTime > 100 })
    }
}
