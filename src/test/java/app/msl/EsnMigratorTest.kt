package app.msl

import app.drm.MslAgent
import app.drm4.StoredCryptoContext
import app.request.TransportStart
import backend.BackendServer
import com.bradeno.civvi.GameStart
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.msl.EsnMigrationFailedException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ESN migration on the session the program's start bootstrapped, when the session has
 * a user id token kept under the ESN it was issued to (the start only reaches the reset branch:
 * MslAgentStartTest): the migration request goes over the session to the MSL endpoint and the
 * session moves to a new token store; a refused request fails the migration and keeps the store.
 */
@RunWith(RobolectricTestRunner::class)
class EsnMigratorTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            BackendServer.shared()
        }
    }

    private val oldEsn = "esn-before-the-change"

    /** The program's session manager, its session's tokens handed to the migration's store, a user's under [oldEsn]. */
    private fun sessionWithAUserUnderTheOldEsn(): app.deviceauth.MslSessionManager {
        TransportStart.agents()
        val manager = (NetflixPlatformProvider.getNetflixPlatform()!!.getServices().getAgent(MslAgent::class.java) as MslAgent).mslClient
        // the start's device-settings fetch (UserInfoAgent) saves its answer under the same hidden key: let it land first
        TransportStart.until { PreferenceUtils.getString(manager.context, EsnMigrator.esnPrefKey, null)?.startsWith("{") == true }
        val master = manager.store.getNewestMasterToken()!!
        manager.esnStore.entityTokens[token.ProcessorConfig(manager.sessionProvider, master.serialNumber, master.sequenceNumber, master.expiration, master.expiration, master.identity)] =
            (manager.store.cryptoContexts[master] as StoredCryptoContext).delegate
        manager.esnStore.userTokens[oldEsn] = token.ResultSink(7, master.serialNumber, master.expiration)
        return manager
    }

    private fun migrate(manager: app.deviceauth.MslSessionManager) {
        val pool = Executors.newSingleThreadExecutor()
        try {
            pool.submit(Callable {
                // the ESN the session was issued to, under the migrator's (hidden) key, which other parts' hidden keys share
                PreferenceUtils.putString(manager.context, EsnMigrator.esnPrefKey, oldEsn)
                EsnMigrator(manager).migrateEsn()
            }).get(30, TimeUnit.SECONDS)
        } finally {
            pool.shutdown()
        }
    }

    private fun migrationRequests() = BackendServer.shared().received.count { it.path == BackendServer.MSL_PATH }

    @Test
    fun theMigrationRequestGoesOverTheSessionAndTheSessionMovesToANewTokenStore() {
        val manager = sessionWithAUserUnderTheOldEsn()
        val oldStore = manager.esnStore
        val sent = migrationRequests()

        migrate(manager)

        assertTrue(migrationRequests() > sent)
        assertNotSame(oldStore, manager.esnStore)
        assertSame(manager.esnStore, manager.sessionProvider.settings)
    }

    @Test
    fun aRefusedMigrationRequestFailsTheMigrationAndKeepsTheStore() {
        val manager = sessionWithAUserUnderTheOldEsn()
        val oldStore = manager.esnStore
        // (enough refusals that an earlier test's platform still sending there can't use them all up)
        BackendServer.shared().refuseAt(BackendServer.MSL_PATH, 207007, "unknown esn", 40)

        val failure = try {
            migrate(manager)
            null
        } catch (e: ExecutionException) {
            e.cause
        } finally {
            BackendServer.shared().stopRefusing()
        }

        assertTrue("expected EsnMigrationFailedException, got $failure", failure is EsnMigrationFailedException)
        assertSame(oldStore, manager.esnStore)
    }
}
