/*
 * Routes data requests into a Volley RequestQueue that initialize builds; initialize also sets
 * stream size limits and creates the GraphQL repository from the device identity token. enqueue
 * splits by request type. MSL requests are wired to the DrmAgent, used as an MslAgent, and queued
 * only while that agent is ready; otherwise they are parked in pendingRequests. HTTPS requests get
 * a retry policy and the device-auth, contract and user agents, and are queued at once.
 * PendingRequestReplayer is registered on the DrmAgent during initialize; it re-submits parked
 * requests when that agent is ready and drops them when it fails.
 */
package app.request

import app.agent.BaseAgent
import app.agent2.AgentContract
import app.device.DeviceInfo
import app.drm.DrmAgent
import app.drm.MslAgent
import app.graphql.GraphQLRepositoryImpl
import app.network.client.ApolloClientHolder
import app.network.client.StringDecoder
import app.status2.StatusConstants
import protocol.ProtocolCode
import platform.DispatcherFactory
import platform.PlatformConfig
import http.HttpStack
import androidx.fragment.app.q_2
import com.netflix.android.volley.CacheDispatcher
import com.netflix.android.volley.DefaultRetryPolicy
import com.netflix.android.volley.ExecutorDelivery
import com.netflix.android.volley.RequestQueue
import com.netflix.android.volley.toolbox.BasicNetwork
import com.netflix.android.volley.toolbox.ControlledInputStream
import com.netflix.android.volley.toolbox.NoCache
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.volley.HttpsVolleyRequest
import com.netflix.mediaclient.servicemgr.NetflixDataRequest
import com.netflix.mediaclient.util.l0_2
import com.netflix.mediaclient.util.o0_2
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import android.os.Handler
import android.os.Looper
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Agent that sends MSL and HTTPS Volley requests and provides the GraphQL repository.
 */
class GraphQlAgent(
    context: PlatformClientContext,
    list: List<Any>,
    @JvmField val clientContext: PlatformConfig,
) : BaseAgent(context, list), ProgressContinuation, context.ClientContext {

    /**
     * Null until initialize assigns it; the graphQLRepository getter below throws rather than
     * returning null.
     */
    @JvmField
    var graphQlRepository: GraphQLRepositoryImpl? = null

    /**
     * Device identity source: initialize turns its identity() into the token for the Apollo
     * client, and every HTTPS request receives it through a(tokenProvider).
     */
    override val tokenProvider = DeviceInfo(context)

    /** The device settings ServiceUrlBuilder reads (preferences context, service environment). */
    @JvmField
    val deviceInfo = app.device.ButtonSizeMapping(tokenProvider.context)

    /**
     * Throws IllegalStateException when read before initialize has built the repository.
     */
    override val graphQLRepository: GraphQLRepository
        get() = graphQlRepository ?: throw IllegalStateException(ManagedAgent.decodeString(""))

    /**
     * Built and started at the end of initialize. enqueue dereferences it with !!, so an HTTPS
     * request enqueued before then throws NullPointerException, and so does an MSL request while
     * the DRM agent is ready.
     */
    @JvmField
    var requestQueue: RequestQueue? = null

    /**
     * Fixed at 10000 ms. enqueue uses it as the HTTPS retry-policy timeout, so the 2500 ms
     * fallback there applies only to a value of zero or less.
     */
    @JvmField
    val timeoutMs = 10_000

    /** Requests parked here while the DRM agent isn't ready yet. */
    @JvmField
    val pendingRequests: MutableList<MSLVolleyRequest> =
        Collections.synchronizedList(ArrayList())

    @JvmField
    val agentName: String = ManagedAgent.decodeString("")

    override fun getAgentName(): String = agentName

    /**
     * Registered on the DrmAgent in initialize. It calls enqueue again for each parked request
     * when that agent is ready, and it clears the list when the agent fails.
     */
    @JvmField
    val readyListener = PendingRequestReplayer(this)

    /**
     * Returns true only when the request was handed to the queue. False means one of four things:
     * the request was null, it was parked until the DRM agent is ready, MSL has no entry for its
     * profile, or MSL settings could not be read. Any other request type throws. Synchronized, so
     * replays from readyListener and direct calls do not interleave while a request is being wired
     * up.
     */
    @Synchronized
    override fun enqueue(dataRequest: NetflixDataRequest?): Boolean {
        if (dataRequest == null) {
            Log.f(ManagedAgent.decodeString(""), ManagedAgent.decodeString(""))
            return false
        } else if (dataRequest is MSLVolleyRequest) {
            val mslVolleyRequest = dataRequest
            // The same DrmAgent instance serves as a BaseAgent for the readiness check and as an
            // MslAgent for every MSL field set below.
            val drmAgent = this.agentProvider().getAgent(DrmAgent::class.java) as DrmAgent
            if ((drmAgent as BaseAgent).isReady()) {
                val logString =
                    ManagedAgent.decodeString("") + AuthTaskHandler.requestName(mslVolleyRequest) +
                        ManagedAgent.decodeString("")
                Log.a(ManagedAgent.decodeString(""), logString)
                val isApolloRequest = mslVolleyRequest is NetflixApolloMslVolleyRequest
                // For Apollo requests the profile header value counts only if it names one of the
                // user's profiles. Any exception while reading it yields null, so a failed lookup
                // never blocks queueing on its own.
                val entryKey: String? = if (isApolloRequest) {
                    try {
                        profileGuid((mslVolleyRequest as NetflixApolloMslVolleyRequest)
                            .f()[ManagedAgent.decodeString("")] as String?, drmAgent as MslAgent)
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                // A matched profile that has no entry in the MslAgent ends the call with false,
                // and the request is neither queued nor parked. A null or empty key skips this
                // check.
                if (entryKey != null && entryKey.length != 0 && !(drmAgent as MslAgent).hasEntry(entryKey)) {
                    return false
                }
                val mslAgent = drmAgent as MslAgent
                // Wires the request to MSL state and returns false only when reading mslClient
                // throws. In that case nothing else is set and the caller does not queue the
                // request.
                fun setMsl(): Boolean {
                    try {
                        mslVolleyRequest.mslSettings = mslAgent.mslClient
                    } catch (e2: Throwable) {
                        Log.a(
                            ManagedAgent.decodeString(""),
                            e2,
                            ManagedAgent.decodeString(""),
                            *arrayOfNulls<Any>(0)
                        )
                        return false
                    }
                    mslVolleyRequest.deviceAuthAgent = mslAgent.deviceAuthAgent
                    mslVolleyRequest.cryptoContext = mslAgent.agentProvider()
                        .getAgent(ProgressContinuation::class.java) as ProgressContinuation
                    mslVolleyRequest.onRequestReady()
                    mslVolleyRequest.mslConfig = mslAgent.agentContract
                    mslVolleyRequest.userAgent = mslAgent.userAgent
                    mslVolleyRequest.errorHandler = mslAgent
                    mslVolleyRequest.context = mslAgent.serviceContext
                    mslVolleyRequest.buildHeaders()
                    mslVolleyRequest.handler = mslAgent.mainHandler
                    val agent = mslAgent
                        .agentProvider()
                        .getAgent(ProgressContinuation::class.java) as GraphQlAgent
                    val agentTimeoutMs = agent.timeoutMs
                    val profilePrefix = ManagedAgent.decodeString("")
                    // Only Apollo requests can get a profile-specific credential registry. Any
                    // exception in this block is logged and leaves the registry to the fallback
                    // below.
                    if (isApolloRequest) {
                        try {
                            val params = (mslVolleyRequest as NetflixApolloMslVolleyRequest).f()
                            val profileGuid = profileGuid(params[ManagedAgent.decodeString("")] as String?, mslAgent)
                            Log.a(ManagedAgent.decodeString(""), profilePrefix + profileGuid)
                            // When o0_2.c is false for the guid, the registry comes from that
                            // profile, and the request params gain the guid's first five
                            // characters. For example, "abcdefgh" gives "abcde" and "abc" stays
                            // "abc".
                            if (!o0_2.c(profileGuid)) {
                                mslVolleyRequest.credentialRegistry =
                                    mslAgent.userAgent.getMSLUserCredentialRegistry(profileGuid)
                                val shortKey = ManagedAgent.decodeString("")
                                val shortProfileGuid = profileGuid!!.substring(
                                    0,
                                    Math.min(profileGuid.length, 5)
                                )
                                params.put(shortKey, shortProfileGuid)
                            }
                        } catch (e5: Exception) {
                            Log.c(
                                ManagedAgent.decodeString(""),
                                ManagedAgent.decodeString("")
                            )
                        }
                    }
                    // A request without a profile registry falls back to the user's default MSL
                    // registry; a registry already chosen is only logged.
                    if (mslVolleyRequest.credentialRegistry == null) {
                        mslVolleyRequest.credentialRegistry = mslAgent.userAgent.getMSLUserCredentialRegistry()
                    } else {
                        val tag = ManagedAgent.decodeString("")
                        val prefix = ManagedAgent.decodeString("")
                        Log.a(
                            tag,
                            prefix +
                                mslAgent.agentName +
                                ManagedAgent.decodeString("") +
                                mslVolleyRequest.credentialRegistry
                        )
                    }
                    return true
                }
                if (!setMsl()) {
                    return false
                }
                // Reached only when the DRM agent was ready and setMsl succeeded.
                this.requestQueue!!.a(mslVolleyRequest)
            } else {
                Log.f(ManagedAgent.decodeString(""), ManagedAgent.decodeString(""))
                // readyListener replays parked requests when the DRM agent is ready and discards
                // them if it fails, so the false returned here leaves the request waiting rather
                // than sent.
                this.pendingRequests.add(mslVolleyRequest)
                return false
            }
        } else if (dataRequest is HttpsVolleyRequest) {
            val httpsVolleyRequest = dataRequest
            val logString =
                ManagedAgent.decodeString("") + AuthTaskHandler.requestName(httpsVolleyRequest) +
                    ManagedAgent.decodeString("")
            Log.a(ManagedAgent.decodeString(""), logString)
            // The nullable casts let a missing agent be stored as null on the request instead of
            // failing here.
            val deviceAuthAgent = this.agentProvider()
                .getAgent(DeviceAuthAgent::class.java) as DeviceAuthAgent?
            val agentContract = this.agentProvider()
                .getAgent(AgentContract::class.java) as AgentContract?
            val userAgent = this.agentProvider()
                .getAgent(UserAgent::class.java) as UserAgent?
            val timeoutMs = this.timeoutMs
            val sb = StringBuilder(ManagedAgent.decodeString(""))
            sb.append(timeoutMs)
            sb.append(ManagedAgent.decodeString(""))
            Log.a(ManagedAgent.decodeString(""), sb.toString())
            // With timeoutMs at 10000, the retry policy gets 10000 and multiplier 1.0f; a value of
            // 0 or less would be replaced by 2500.
            var timeout = timeoutMs
            if (timeout <= 0) timeout = 2500
            httpsVolleyRequest.l = DefaultRetryPolicy(
                timeout,
                1.0f
            )
            httpsVolleyRequest.o = deviceAuthAgent
            httpsVolleyRequest.p = agentContract
            httpsVolleyRequest.q = userAgent
            httpsVolleyRequest.a(this.tokenProvider)
            this.requestQueue!!.a(httpsVolleyRequest)
        } else {
            // Only MSL and HTTPS Volley requests are handled; the message carries the unsupported
            // class's simple name.
            throw IllegalStateException(
                ManagedAgent.decodeString("") + dataRequest.javaClass.simpleName
            )
        }
        return true
    }

    /**
     * The profile guid a request's profile header names: the header's name is a hidden string that
     * the other request headers share, so its value counts only when it is one of the user's profiles.
     */
    private fun profileGuid(value: String?, mslAgent: MslAgent): String? =
        value?.takeIf { guid -> runCatching { mslAgent.userAgent.getAllProfiles().any { it?.profileGuid == guid } }.getOrDefault(false) }

    /**
     * The steps run in a fixed sequence: the repository is built before the listener is added, the
     * queue is assigned only after its dispatchers start, and completeInit with StatusConstants.ok
     * runs last. A caller told that this agent is ready therefore finds both graphQlRepository and
     * requestQueue set.
     */
    override fun initialize() {
        Log.a(ManagedAgent.decodeString(""), ManagedAgent.decodeString(""))
        Log.a(ManagedAgent.decodeString(""), ManagedAgent.decodeString(""))
        BasicNetwork.c = true
        run {
            val cacheValue = l0_2.a(
                appContext,
                ManagedAgent.decodeString(""),
                0
            )
            // The value from l0_2.a goes through ProtocolCode.compatHelper.fromCode twice, and the
            // MemoryCache of the result is the size limit. A limit of -1 is passed on unchanged as
            // ControlledInputStream.b.
            val sizeLimit = ProtocolCode.compatHelper.fromCode(
                ProtocolCode.compatHelper.fromCode(cacheValue).value
            ).MemoryCache
            val sb = StringBuilder(ManagedAgent.decodeString(""))
            sb.append(sizeLimit)
            Log.a(ManagedAgent.decodeString(""), sb.toString())
            if (sizeLimit != -1L) {
                // Integer division truncates. A limit of 8000 gives b = 1000 and c = 1000 * 25 /
                // 1000 = 25, while a limit of 100 gives b = 12 and c = 0.
                ControlledInputStream.b = sizeLimit / 8L
                ControlledInputStream.c = (
                    ControlledInputStream.b * 25L /
                        TimeUnit.SECONDS.toMillis(1L)
                    )
            } else {
                ControlledInputStream.b = -1L
            }
            // The Apollo client behind the repository is built from the device identity token and
            // this agent.
            val token = tokenProvider.identity().toString()
            val stringDecoder = StringDecoder(token, this)
            val holder = ApolloClientHolder(stringDecoder)
            this.graphQlRepository = GraphQLRepositoryImpl(holder)
        }
        // Adds readyListener so that parked MSL requests are replayed or dropped when the DRM
        // agent reports ready or failed.
        val drmContract = agentProvider().getAgent(DrmAgent::class.java) as DrmAgent
        (drmContract as BaseAgent).addListener(readyListener)
        Log.a(ManagedAgent.decodeString(""), ManagedAgent.decodeString(""))
        // NoCache is Volley's cache that stores nothing, and ManagedAgent wraps the HTTP stack as
        // the queue's network.
        val cache = NoCache()
        val queueContext = appContext
        val stackContext = appContext
        val httpStack = HttpStack(stackContext, clientContext)
        val network = ManagedAgent(httpStack)
        queueContext.applicationContext
        val dispatcherFactory = DispatcherFactory()
        // ExecutorDelivery on the main looper posts responses and errors to the main thread.
        val delivery = ExecutorDelivery(Handler(Looper.getMainLooper()))
        val queue = RequestQueue(cache, network, delivery, dispatcherFactory)
        // Stop any running dispatchers, then start the cache dispatcher and one network dispatcher per slot.
        val oldCacheDispatcher = queue.j
        if (oldCacheDispatcher != null) {
            oldCacheDispatcher.e = true
            oldCacheDispatcher.interrupt()
        }
        for (dispatcher in queue.i) {
            dispatcher?.a()
        }
        // The new cache dispatcher is built from the queue's own fields d, e, f and h, and it
        // replaces whatever was held in j.
        val cacheDispatcher = CacheDispatcher(queue.d, queue.e, queue.f, queue.h)
        queue.j = cacheDispatcher
        cacheDispatcher.start()
        val namePrefix = if (queue.l != null) q_2.p(StringBuilder(), queue.l, "") else ""
        // Creates one network dispatcher per slot of queue.i through queue.k, named namePrefix
        // plus the index. For example, two slots with l null are named "0" and "1".
        for (index in queue.i.indices) {
            val dispatcher = queue.k.a(queue.e, queue.g, queue.f, queue.h, namePrefix + index)
            queue.i[index] = dispatcher
            dispatcher.start()
        }
        // Assigned only after every dispatcher has started, so a non-null requestQueue is always
        // already running.
        this.requestQueue = queue
        Log.a(ManagedAgent.decodeString(""), ManagedAgent.decodeString(""))
        val readyStatus = StatusConstants.ok
        completeInit(readyStatus)
    }
}
