/*
 * Keeps stored achievement data in step with a user agent's account. attach binds the agent. With
 * a selected profile it prunes, in a background coroutine, entries of profiles no longer on the
 * account; otherwise it registers a user listener and waits. refresh runs the current profile's
 * sync through SyncProviders and moves the shared stateHolder from INITIAL to READY or EMPTY. The
 * first refresh that finds entries calls start. start turns on achievement notifications, either
 * now or when an activity resumes, and adds the user listener and network callback only while
 * their fields are still null.
 */
package app.achievements3

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import app.achievements.SyncProviders
import app.achievements.db.AchievementEntry
import app.achievements.db.AchievementRepository
import app.achievements2.RepositoryClient
import app.status2.ActivityLifecycleTracker
import achievement.AchievementLogger
import b6.Y_2
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import connection.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import state.StateHolder

/**
 * One instance owns the repository, client and logger that every method below uses; the context
 * feeds both the repository and the ConnectivityManager lookup in start.
 */
class AchievementManager(val context: Context) {
    val store = AchievementLogger
    val repository = AchievementRepository(context)
    val graphQl = RepositoryClient(store)

    /** The names the achievements screens and the unlock notifications read these by. */
    val config: AchievementRepository get() = repository
    /**
     * client and manager return the same graphQl object, so the repository set on it in attach is
     * seen through either name.
     */
    val client: RepositoryClient get() = graphQl
    val manager: RepositoryClient get() = graphQl
    val clock: AchievementLogger get() = store


    // Monotonic timestamp, reset whenever the network callback is registered.
    var lastRequestTime = SystemClock.elapsedRealtime()

    // Registered with the activity tracker while no activity is available yet.
    var achievementListener: ParentAdapter? = null

    /**
     * Only refresh changes this state, and once it is READY refresh never moves it back to EMPTY.
     */
    val stateHolder: StateHolder = StateHolder(20, false).apply { state = ConnectionState.INITIAL }

    var userAgent: UserAgent? = null

    var networkCallback: ConnectivityCallback? = null
    /**
     * Read by refresh so that start runs only from the first refresh that finds entries.
     */
    var started: Boolean = false
    var userListener: StringDecoder? = null
    val timeoutMillis = 20_000

    suspend fun attach(agent:UserAgent) {
        userAgent = agent
        // refresh hands graphQl to the sync, so the agent's repository has to be set here before
        // that sync runs.
        graphQl.repository = agent.graphQLRepository

        // Profiles are only synced once a profile is selected; otherwise a user listener waits for it.
        if (agent.isUserLoggedIn && agent.currentProfileGuid != null) {
            // The sync runs in its own coroutine, so attach returns without waiting for the
            // pruning to finish.
            CoroutineScope(Y_2.b).launch {
                Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt(""))
                syncProfiles(agent)
            }
        } else if (userListener == null) {
            Log.d(ObfuscatedStringTable.decrypt("") , ObfuscatedStringTable.decrypt("") + agent.isUserLoggedIn)
            val listener = StringDecoder(this, agent)
            agent.addListener(listener)
            userListener = listener
        } else {
            Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt(""))
        }
        Log.d(ObfuscatedStringTable.decrypt(""),ObfuscatedStringTable.decrypt("") + (stateHolder.state == ConnectionState.READY) )
    }

    /**
     * A null guid does nothing; otherwise that profile's stored entries are passed to the logger's
     * summary.
     */
    suspend fun loadProfile(profileGuid: String?, repository: AchievementRepository, store: AchievementLogger) {
        if (profileGuid != null) {
            val result = repository.getEntry(profileGuid)
            store.reportSummary(result)
        }
    }

    // Collects the stored entries of profiles that no longer belong to the account.
    suspend fun syncProfiles(agent: UserAgent) {
        Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt(""))
        // A null profile list ends without changes, but an empty list makes every known guid
        // stale.
        val profiles = agent.allProfiles ?: return
        val validGuids = profiles.map { it.profileGuid }.toSet()
        val allKnown = repository.getAllEntries()
        // Example: the account has profiles A and B and the repository knows A and C, so
        // staleGuids is [C].
        val staleGuids = allKnown.filter { guid -> guid !in validGuids }
        val allStale = mutableListOf< AchievementEntry>()
        for (guid in staleGuids) {
            val entries = repository.getEntry(guid)
            Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt("") + entries.size +ObfuscatedStringTable.decrypt("") + guid)
            store.reportSummary(entries)
            allStale.addAll(entries)
        }
        // Returning here means updateEntries is never called with an empty list.
        if (allStale.isEmpty()) {
            Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt(""))
            return
        }
        repository.updateEntries(allStale)
        Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt("") + allStale.size+ ObfuscatedStringTable.decrypt(""))
    }

    suspend fun refresh(agent: UserAgent) {
        // Entries already stored mark the state READY before the network sync runs.
        if (repository.loadAllEntries()) {
            if (stateHolder.state != ConnectionState.READY) {
                stateHolder.state = ConnectionState.READY
            }
        }

        Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt("") + agent.currentProfileGuid + ' ')
        val currentProfileGuid: String? = agent.currentProfileGuid
        SyncProviders.instance.sync(
            profileGuid = currentProfileGuid,
            context = context,
            repository = repository,
            client = graphQl,
            logger = store
        )

        // Checked again after the sync. If nothing was stored before but entries exist now, the
        // state becomes READY and start runs; if there are still none, the state becomes EMPTY
        // unless it was already READY.
        val hasAny = repository.loadAllEntries()
        if (stateHolder.state != ConnectionState.READY) {
            stateHolder.state = if (hasAny) ConnectionState.READY else ConnectionState.EMPTY
        }
        if (hasAny && !started) {
            start(agent = agent)
        }
    }


    suspend fun start(agent: UserAgent) {
        // Set before the first suspension point, so a later refresh sees it and does not call
        // start a second time.
        started = true

        val tracker: ActivityLifecycleTracker?
            = NetflixPlatformProvider.getNetflixPlatform()?.platformServices?.activityTracker
        // Without a tracker, both the immediate notification start and the resume listener are
        // skipped.
        if (tracker != null) {
            Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt("")+ (tracker.getCurrentActivity()))
            val activity = tracker.getCurrentActivity()
            if (activity != null) {
                // This reads the userAgent field set by attach, not the agent argument; if that
                // field is null, notifications are not started here.
                val gsAchievementApi = userAgent?.getClientContext()?.getSdkUiApi()
                gsAchievementApi?.startAchievementNotifications()
            } else {
                // No activity yet: start notifications once one resumes.
                Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt(""))
                val listener = ParentAdapter(this)
                achievementListener = listener
                tracker.resumeListeners.add(listener)
            }
        }

        // Same guard as in attach, so a listener added there is not added again.
        if (userListener == null) {
            Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt("") + agent.isUserLoggedIn)
            val listener = StringDecoder(this,agent)
            agent.addListener(listener)
            userListener = listener
        } else {
            Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt(""))
        }

        NetflixGames.getInstance().achievementApi

        // Watch for an internet-capable Wi-Fi or cellular network.
        this.context?.let { ctx ->
            if (networkCallback == null) {
                Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt("") + agent.isUserLoggedIn + ObfuscatedStringTable.decrypt("") + (stateHolder.state == ConnectionState.READY))
                lastRequestTime = SystemClock.elapsedRealtime()
                val cb = ConnectivityCallback(this,agent)
                networkCallback = cb
                val request = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build()
                val cm = ctx.getSystemService(ConnectivityManager::class.java) as ConnectivityManager
                cm.registerNetworkCallback(request, cb)
            }
        }

        val currentProfileGuid: String? = agent.currentProfileGuid
        // The summary is reported for the profile current at the time start runs, after the
        // listeners are in place.
        loadProfile(currentProfileGuid , repository, store)
        Log.d(ObfuscatedStringTable.decrypt(""), ObfuscatedStringTable.decrypt("") +(stateHolder.state == ConnectionState.READY))
    }



    companion object {
        /** The coroutine bodies' (UserAgentFlowLambda) static form of [syncProfiles]. */
        suspend fun syncProfiles(manager: AchievementManager, agent: UserAgent) = manager.syncProfiles(agent)

        /** The coroutine bodies' (UserAgentFlowLambda, UserAgentSyncLambda) static form of [refresh]. */
        suspend fun refresh(owner: AchievementManager, userAgent: UserAgent) = owner.refresh(userAgent)
    }
}
