package platform

import android.content.Intent
import android.net.Uri
import com.netflix.cl.Logger
import com.netflix.cl.model.context.DeepLinkInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * DeepLinkHandler at logic level. Every key of this copy decodes to "", so the link id is read from the
 * query parameter named "".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeepLinkHandlerTest {
    @After
    fun tearDown() = Logger.reset()

    @Test
    fun intentLinkBecomesDeepLinkContext() {
        DeepLinkHandler.logDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("civvi://open?=42")))
        val input = Logger.getActiveContexts().filterIsInstance<DeepLinkInput>().single()
        assertEquals("civvi://open?=4242", input.url)
        assertEquals(false, input.isDeferred)
    }

    @Test
    fun intentWithoutLinkAddsNothing() {
        DeepLinkHandler.logDeepLink(null)
        DeepLinkHandler.logDeepLink(Intent("some.action"))
        assertTrue(Logger.getActiveContexts().filterIsInstance<DeepLinkInput>().isEmpty())
    }
}
