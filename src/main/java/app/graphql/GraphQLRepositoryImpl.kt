package app.graphql

import app.di.ComponentRegistry
import app.network.client.ApolloClientHolder
import app.zalvozo.TraceEventRecorder
import app.stats.StatsScope
import app.tracing.NetworkCallTracker
import app.tracing.StringObfuscator
import app.tracing.TraceIdExtractor
import b1.t_2
import b1.z_2
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import java.util.Locale
import java.util.concurrent.ThreadLocalRandom

/**
 * Implementation of the GraphQL repository.
 *
 * Builds the requests, adds their headers and reports each request and its result
 * to the network call tracker when one is available.
 */
class GraphQLRepositoryImpl(
    val client: ApolloClientHolder
) : GraphQLRepository {
  val logger = ComponentRegistry.component?.metrics
  
  /**
   * Executes a query.
   *
   * @param q The query to run
   * @param args Value sent in the arguments header
   * @param opName Optional operation name header value
   * @param isPersisted Whether the persisted flag header is sent
   * @param varsJson Optional variables header value
   * @return the response of the request
   */
  override suspend fun query(q: t_2, args: StatsScope?, opName: String?, isPersisted: Boolean, varsJson: String?): Any {
    val clientInstance = client.apolloClient
    val request = F4.b(clientInstance, q)
    
    // Set operation name if provided
    if (!opName.isNullOrEmpty()) {
      request.i(operationNameKey, opName)
    }
    
    // Set persisted query flag
    if (isPersisted) {
      request.i(persistedKey, cacheFlag)
    }
    
    // Set query variables if provided
    if (!varsJson.isNullOrEmpty()) {
      request.i(variablesKey, varsJson)
    }
    
    val requestId = buildRequestHeaders(request, args)
    
    val logHandler = ResponseLoggingLambda(request, this, requestId)

    return executeWithLogging(request, requestId, logHandler)
  }
  
  /**
   * Executes a mutation.
   *
   * @param m The mutation to run
   * @param opName Optional operation name header value
   * @param varsJson Optional variables header value
   * @return the response of the request
   */
  override suspend fun mutate(m: z_2, opName: String?, varsJson: String?): Any {
    val clientInstance = client.apolloClient
    val request = F4.b(clientInstance, m)
    
    // Set operation name if provided
    if (!opName.isNullOrEmpty()) {
      request.i(operationNameKey, opName)
    }
    
    // Set mutation variables if provided
    if (!varsJson.isNullOrEmpty()) {
      request.i(variablesKey, varsJson)
    }
    
    val requestId = buildRequestHeaders(request, StatsScope.DEFAULT)
    
    val logHandler = RequestLoggingLambda(request, this, requestId)
    
    return executeWithLogging(request, requestId, logHandler)
  }
  
  /**
   * Creates a tracking id and trace for the request when a tracker is available,
   * then adds the request headers and switches the request to POST.
   */
  fun buildRequestHeaders(request: F4.b, opType: StatsScope?): String? {
    var requestId: String? = null
    
    logger?.let { tracker ->
        val sessions = tracker.tracer.recorders
        val event = TraceEventRecorder(3)
        event.startTiming(timestampKey)
        event.startTiming(request.c_2.name())
        event.startTiming(logTag)
        
        val id = String.format(
            Locale.US, StringObfuscator.decryptString(""),
            (System.currentTimeMillis() / 1000) and 0xffffffffL
        ) + "" +
        String.format(Locale.US, StringObfuscator.decryptString(""), ThreadLocalRandom.current().nextInt()) + "" +
        String.format(Locale.US, StringObfuscator.decryptString(""), ThreadLocalRandom.current().nextLong())
        requestId = id

        sessions[id] = event
        
        sessions[id]?.stopTiming(logTag)
        sessions[id]?.startTiming(requestHeaderValue)
    }

    // Inject custom headers
    val metadata = opType.toString()
    request.i(argumentsKey, metadata)

    request.e = d1.c.Post
    
    requestId?.let {
        request.i(requestIdKey, it)
        request.i(reportKey, it)
    }
    
    return requestId
  }

  /*
   * Runs the request and reports its outcome to the tracker.
   */
  suspend fun executeWithLogging(
    request: F4.b,
    requestId: String?,
    handler: suspend () -> Any?
  ): Any {
    val result = handler()
    val response = result as b1.e_2<*>
    
    logger?.let { tracker ->
        val reqId = requestId
        
        if (reqId != null) {
            tracker.tracer.recorders[reqId]?.stopTiming(StringObfuscator.decryptString(""))
        }
        
        val opName = request.c_2.name()
        val data = response.hasErrors()
        
        if (!data && response.data != null) {
            tracker.tracer.finishTrace(reqId, opName, false, false, null)
        } else {
            val traceId = response.errors
            val formattedTraceId = if (traceId != null) {
                traceId.joinToString("\n", transform = TraceIdExtractor)
            } else {
                null
            }
            
            tracker.tracer.finishTrace(reqId, opName, response.hasErrors(), (response.data == null), formattedTraceId)
            
            val errorMsg = (StringObfuscator.decryptString("") + opName + StringObfuscator.decryptString(""))
                ?: StringObfuscator.decryptString("")
            Log.debug(NetworkCallTracker.defaultSink.logTag, errorMsg)
            
            val traceMsg = ("" + formattedTraceId) ?: StringObfuscator.decryptString("")
            Log.debug(NetworkCallTracker.defaultSink.logTag, traceMsg)
            
            val clientMsg = ("" + response.data) ?: StringObfuscator.decryptString("")
            Log.debug(NetworkCallTracker.defaultSink.logTag, clientMsg)
        }
    }

    return response
  }
  
  companion object {
    @JvmField var requestHeaderValue = RequestLoggingLambda.decryptString("")
    @JvmField var logTag = RequestLoggingLambda.decryptString("")
    @JvmField var clientParameterName = RequestLoggingLambda.decryptString("")
    @JvmField var cacheFlag = RequestLoggingLambda.decryptString("")
    @JvmField var requestIdKey = RequestLoggingLambda.decryptString("")
    @JvmField var requestParameterName = RequestLoggingLambda.decryptString("")
    @JvmField var argumentsKey = RequestLoggingLambda.decryptString("")
    @JvmField var operationNameKey = RequestLoggingLambda.decryptString("")
    @JvmField var variablesKey = RequestLoggingLambda.decryptString("")
    @JvmField var persistedKey = RequestLoggingLambda.decryptString("")
    @JvmField var timestampKey = RequestLoggingLambda.decryptString("")
    @JvmField var reportKey = RequestLoggingLambda.decryptString("")
    @JvmField var exceptionMessage = RequestLoggingLambda.decryptString("")
  }
}
