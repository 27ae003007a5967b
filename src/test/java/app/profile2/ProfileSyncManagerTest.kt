package app.profile2

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.mediaclient.util.StringDecoder
import java.lang.reflect.Proxy
import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileSyncManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private var currentGuid: String? = "guid-1"
    private val sent = mutableListOf<String>()

    // Only the current profile guid is read by the sync.
    private val userAgent = Proxy.newProxyInstance(UserAgent::class.java.classLoader, arrayOf(UserAgent::class.java)) { _, method, _ ->
        if (method.name == "getCurrentProfileGuid") currentGuid else throw UnsupportedOperationException(method.name)
    } as UserAgent

    private fun manager(answer: ProgressContinuation) = ProfileSyncManager(
        StringDecoder(app),
        userAgent,
        object : ActiveProfileProvider {
            override suspend fun remoteProfileToken(): ProgressContinuation = answer.also { sent += "reset" }
        },
        object : LanguageSyncSink {
            override suspend fun load(language: String): ProgressContinuation = answer.also { sent += language }
        },
    )

    private fun storePending(language: String) {
        PreferenceUtils.putString(app, "guid-1", language)
    }

    @Test
    fun pendingLanguageIsRetriedFiveTimesWithBackOffThenDropped() = runTest {
        storePending("pt-BR")
        val sync = manager(ProgressContinuation.Retry)
        sync.refresh()
        assertEquals(List(5) { "pt-BR" }, sent)
        assertEquals(30_000L * (1 + 2 + 3 + 4 + 5), currentTime)
        assertNull(sync.pending.get())
        assertNull(PreferenceUtils.getString(app, "guid-1", null))
    }

    @Test
    fun pendingResetIsSentOnceWhenTheBackendTakesIt() = runTest {
        storePending("")
        val sync = manager(ProgressContinuation.Remove)
        sync.refresh()
        assertEquals(listOf("reset"), sent)
        assertNull(sync.pending.get())
    }

    @Test
    fun stopLeavesTheEntryAndAProfileSwitchDropsIt() = runTest {
        storePending("de")
        val sync = manager(ProgressContinuation.Stop)
        sync.refresh()
        assertEquals("de", sync.pending.get()!!.value)

        currentGuid = "guid-2"
        sync.refresh()
        assertEquals(listOf("de"), sent)
        assertNull(sync.pending.get())
    }
}
