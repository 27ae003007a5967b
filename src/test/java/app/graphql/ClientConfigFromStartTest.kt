package app.graphql

import app.agent.SdkAgent
import app.graphqlclient.GraphQlClient
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.util.SizeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the program's start: once the user agent is ready, the platform's SDK agent sets up
 * its GraphQL client with a request factory whose density tier follows the device's screen (up to
 * 240 dpi the lower tier), and the section requests ask for that tier's item count.
 */
@RunWith(RobolectricTestRunner::class)
class ClientConfigFromStartTest {
    private fun factory(): RequestFactory {
        GameStart.awaitAgents()
        val sdk = NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(SdkAgent::class.java) as SdkAgent
        val client = sdk.userState.graphClient as GraphQlClient
        GameStart.until { runCatching { client.requestFactory }.isSuccess }
        return client.requestFactory
    }

    private fun primaryCount(factory: RequestFactory) = factory.createPrimaryRequest().pagination.getOrNull()?.count?.getOrNull()

    @Test
    fun aMediumDensityScreenGetsTheLowerTier() {
        val factory = factory()
        assertEquals(SizeClass.SMALL, factory.config.type)
        assertEquals(110, primaryCount(factory))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun aScreenAbove240DpiGetsTheHigherTier() {
        val factory = factory()
        assertEquals(SizeClass.LARGE, factory.config.type)
        assertEquals(300, primaryCount(factory))
    }
}
