package zenvadex.sync

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import app.prirorex.ZenvaDexLogger
import com.netflix.mediaclient.service.user.UserAgent
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock

/** The cloud-save resync rule: a network coming back starts a profile resync at most once per minimum interval. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkSyncCallbackTest {
    @Test
    fun aResyncStartsOnlyOnceTheMinimumIntervalHasPassed() {
        val agent = Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, m, _ ->
            if (m.name == "getCurrentProfileGuid") "p1" else null
        } as UserAgent
        val context = ApplicationProvider.getApplicationContext<Application>()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        keystore.FakeAndroidKeyStore.install()
        val slots = SlotRepository(context, ZenvaDexLogger(null))
        slots.serviceClient = app.zenvadex.ZenvaDexRepository(context, ZenvaDexLogger(null))
        val callback = NetworkSyncCallback(slots, agent)
        val start = SystemClock.elapsedRealtime()
        slots.startedAt = start

        callback.onAvailable(ShadowNetwork.newInstance(1))
        assertEquals(start, slots.lastSync)

        ShadowSystemClock.advanceBy(Duration.ofMillis(SlotRepository.DEFAULT_MIN_INTERVAL + 1))
        callback.onAvailable(ShadowNetwork.newInstance(1))
        assertEquals(start + SlotRepository.DEFAULT_MIN_INTERVAL + 1, slots.lastSync)
    }
}
