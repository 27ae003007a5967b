/*
 * Sends a GraphQL query as an MSL-wrapped request and turns the reply into a parsed string for a
 * Volley-style response. Subclasses supply the query text, extra header work, body parsing, and
 * optionally the replay flag and default value. On the way out, createResult calls sendRequest,
 * which merges the query parameters and builds the JSON body. sendRequest then reads the user
 * token and credentials, builds a message header and session through the MslSessionManager, and
 * runs them with MslRequestExecutorImpl. On the way back, a reads the status, length and
 * request-id headers, wraps the reply in a SignedPayload and hands it to parseResponse, which
 * calls parseBody and records the parse time in timestampMillis. onRequestReady sets the request
 * URL from the token provider, and sendRequest later reads that URL.
 */
package com.netflix.mediaclient.service.msl.volley

import credential.ProgressContinuation

import transport.GraphQlClient

import app.compose.util.ComposeNodeHelper

import app.deviceauth.MslSessionManager
import app.deviceauth.SignedPayload

import requestinfo.MergeContinuation

import app.request.GraphQlAgent

import cleanup.RequestCleanup

import defaults.DefaultResponse

import android.os.SystemClock

import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.Response
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.webclient.volley.ParseException
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException

import mslrequest.MslRequestData
import mslrequest.MslRequestExecutorImpl
import mslrequest.MslResult

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses must implement buildQuery, addExtraParams and parseBody; createResult, a,
 * buildHeaders and onRequestReady are final, so the request and response flow cannot be
 * overridden.
 */
abstract class GraphQLMSLVolleyRequest : MSLVolleyRequest()
{
  /**
   * Every lateinit field below is assigned in initStrings; reading one before that runs throws
   * UninitializedPropertyAccessException.
   */
  companion object
  {
    lateinit var responseUrl:String
    lateinit var msgParseStatusError:String
    lateinit var msgSuffix:String
    lateinit var msgErrorTag:String
    lateinit var msgErrorPrefix:String
    lateinit var logTag:String
    lateinit var msgNullHeaders:String
    lateinit var msgRequestPrefix:String
    lateinit var msgParamsError:String
    lateinit var headerKeyLength:String
    lateinit var msgResponseLogPrefix:String
    lateinit var paramKey:String
    lateinit var msgElapsedPrefix:String
    lateinit var msgCredentialPrefix:String
    lateinit var methodNameIfZero:String
    lateinit var headerKeyStatus:String
    lateinit var msgNullParam:String
    lateinit var msgSeparator:String
    lateinit var msgUserTokenPrefix:String
    lateinit var headerRequestIdKey:String
    lateinit var queryKey:String
    lateinit var paramValueSecond:String
    lateinit var msgParsingResponse:String
    lateinit var msgParseFailed:String
    lateinit var methodNameOtherwise:String
    lateinit var msgParseLengthError:String
    lateinit var msgRequestStarted:String
    lateinit var msgUrlPrefix:String
    lateinit var msgJsonError:String
    lateinit var msgBodyCreated:String
    lateinit var msgClassSeparator:String
    lateinit var msgMslError:String
    lateinit var keyHeaderName:String
    lateinit var keyHeaderValue:String
    lateinit var msgResponseObject:String

    // Runs when the companion is first initialized, so all of the strings are set before any
    // instance method can read them.
    init {
      initStrings(false)
    }

    // Decodes the string constants used by this class
    fun initStrings(isInit:Boolean)
    {
      // With true, the method first runs a nested pass with false and then assigns every field
      // again. The nested call passes false, so the recursion stops after one level.
      if(isInit) initStrings(false)

      msgResponseObject = AgentReadyListener2.decode("")
      paramKey = AgentReadyListener2.decode("")
      keyHeaderValue = AgentReadyListener2.decode("")
      msgMslError = AgentReadyListener2.decode("")
      msgErrorTag = AgentReadyListener2.decode("")
      paramValueSecond = AgentReadyListener2.decode("")
      msgUrlPrefix = AgentReadyListener2.decode("")
      headerKeyStatus = AgentReadyListener2.decode("")
      msgBodyCreated = AgentReadyListener2.decode("")
      msgClassSeparator = AgentReadyListener2.decode("")
      responseUrl = AgentReadyListener2.decode("")
      msgElapsedPrefix = AgentReadyListener2.decode("")
      msgUserTokenPrefix = AgentReadyListener2.decode("")
      msgParseFailed = AgentReadyListener2.decode("")
      msgCredentialPrefix = AgentReadyListener2.decode("")
      msgNullHeaders = AgentReadyListener2.decode("")
      msgResponseLogPrefix = AgentReadyListener2.decode("")
      headerRequestIdKey = AgentReadyListener2.decode("")
      msgJsonError = AgentReadyListener2.decode("")
      methodNameOtherwise = AgentReadyListener2.decode("")
      msgParseStatusError = AgentReadyListener2.decode("")
      queryKey = AgentReadyListener2.decode("")
      keyHeaderName = AgentReadyListener2.decode("")
      msgRequestStarted = AgentReadyListener2.decode("")
      msgRequestPrefix = AgentReadyListener2.decode("")
      headerKeyLength = AgentReadyListener2.decode("")
      msgParseLengthError = AgentReadyListener2.decode("")
      msgSeparator = AgentReadyListener2.decode("")
      msgParsingResponse = AgentReadyListener2.decode("")
      msgErrorPrefix = AgentReadyListener2.decode("")
      logTag = AgentReadyListener2.decode("")
      methodNameIfZero = AgentReadyListener2.decode("")
      msgNullParam = AgentReadyListener2.decode("")
      msgSuffix = AgentReadyListener2.decode("")
      msgParamsError = AgentReadyListener2.decode("")
    }
  }

  /**
   * The returned text becomes the value under queryKey in the JSON body that getBodyParams builds.
   */
  abstract fun buildQuery():String

  /**
   * Called from buildHeaders after the first fixed header is put and before the second one.
   */
  abstract fun addExtraParams()

  /**
   * Passed to createMessageHeader as its last argument. The default is false.
   */
  open fun isNonReplayable():Boolean{ return false }

  /**
   * Receives the decoded response text. A null return makes parseResponse throw ParsingException.
   */
  abstract fun parseBody(body:String):String?

  open fun getDefaultValue():Any{ return DefaultResponse.value }

  @Throws(IOException::class)
  final override fun createResult(params:HashMap<Any, Any>):MslResult
  {
    try
    {
      // An MslErrorException goes to handleMslError and is then wrapped in IOException. Any other
      // MslException is rethrown as an IOException by the branch below.
      return sendRequest(params)
    }
    catch(mslErrorExp:MslErrorException)
    {
      handleMslError(mslErrorExp)
      throw IOException(mslErrorExp)
    }
    catch(mslExp:MslException)
    {
      Log.error(logTag, msgMslError, mslExp)
      val cause = mslExp.cause
      // With no cause, the candidate is mslExp itself, which is not an IOException, so it is
      // wrapped. When the cause chain yields an IOException, that exception is rethrown unwrapped
      // so callers see the network error directly.
      val rootIoCause:Throwable? = if(cause == null) mslExp
      else getRootIoCause(cause)
      if(rootIoCause is IOException) throw rootIoCause
      else throw IOException(mslExp)
    }
  }

  fun sendRequest(params:HashMap<Any, Any>):MslResult
  {
    Log.debugFormat(logTag, msgRequestStarted, javaClass.simpleName)
    val sessionManager = mslSettings
    var queryParams:Map<String, String>? = null
    try
    {
      // A failure of the params getter is only logged, and queryParams then stays null.
      queryParams = this.params
    }
    catch(t:Throwable){ Log.error(msgErrorTag, msgParamsError, t) }
    // The caller's map receives the query parameters and is later handed to both MergeContinuation
    // and MslRequestData. The non-null assertion throws when the getter above failed.
    params.putAll(queryParams!!)
    val body = getBodyParams()
    // A method value of 0 selects methodNameIfZero, and any other value selects
    // methodNameOtherwise.
    val reqMethod = if(method == 0) methodNameIfZero else methodNameOtherwise
    val mslRequestData = MergeContinuation(path, reqMethod, params, body)
    if(Log.isDebugEnabled)
    {
      Log.debug(logTag, msgUrlPrefix + this.url)
      Log.debug(logTag, msgRequestPrefix + mslRequestData)
    }
    val credRegistry = credentialRegistry
    var userToken:String? = null
    var mslUser:ProgressContinuation? = null
    // Without a registry, both the token and the credentials stay null, so includeTokens is false.
    if(credRegistry != null)
    {
      userToken = credRegistry.getToken()
      mslUser = credRegistry.getCredentials()
      if(Log.isDebugEnabled)
      {
        // Credential values stay out of the log
        Log.debug(logTag, msgUserTokenPrefix + "[redacted]")
        Log.debug(logTag, msgCredentialPrefix + "[redacted]")
      }
    }
    val url = this.url
    // An empty body is rejected
    if(StringUtils.isEmpty(body)) throw NullPointerException()
    val postBytes = body!!.toByteArray(StandardCharsets.UTF_8)
    // Only the credentials object decides whether tokens are included; a non-null userToken alone
    // leaves this false.
    val tokenAvailable = mslUser != null
    val defaultValue = getDefaultValue()
    val encryptionTypes = emptyList<Any>()
    val sender = sessionManager as MslSessionManager
    val executor = MslRequestExecutorImpl(sender)
    val messageBody = postBytes
    val includeTokens = tokenAvailable
    val originalDefaultResponse = defaultValue
    val allowedEncryptionTypes = encryptionTypes
    val isNonReplayableFlag = isNonReplayable()
    var requestUrl:URL
    // If the URL string is malformed, the URL from the agent context's urlProvider is used
    // instead.
    try { requestUrl = URL(url) }
    catch(me:MalformedURLException)
    {
      requestUrl =
        sender.agentContext.urlProvider.url
    }
    val header = sender.createMessageHeader(
      messageBody,
      userToken,
      mslUser,
      includeTokens,
      isNonReplayableFlag)
    val request = GraphQlClient(3, false)
    val inputData = MslRequestData(
      sender.agentContext,
      sender.cryptoContext,
      requestUrl,
      params,
      originalDefaultResponse,
      allowedEncryptionTypes)
    // The request carries its input data and its opened session before execute runs. The session
    // is opened from the header and the same input data.
    request.requestData = inputData
    val sessionResult = sender.sessionStore.openSession(
      sender.sessionProvider,
      header,
      inputData)
    request.sessionResult = sessionResult
    // The finally block releases the request whether execute returns or throws.
    try{ return executor.execute(request) }
    finally{ RequestCleanup.release(request) }
  }

  /**
   * Turns a raw network response into either a parsed string result or an error Response.
   */
  final override fun a(response:NetworkResponse):Response<Any>
  {
    super.a(response)
    val respStatus:String?
    val respHeaders = response.headers
    if(respHeaders != null)
    {
      // The request-id header is stored in requestTag on this request, so it stays available after
      // this method returns.
      respStatus = respHeaders[headerKeyStatus] as String?
      val respContent = respHeaders[headerKeyLength] as String?
      requestTag = respHeaders[headerRequestIdKey] as String?
      if(Log.isDebugEnabled)
      {
        ComposeNodeHelper.appendAndLog(
          StringBuilder(msgResponseLogPrefix).append(respStatus).append(msgSeparator).append(respContent).append(msgSuffix),
          requestTag,
          logTag)
      }
      if(!StringUtils.isEmpty(respContent))
      {
        // The parsed number is not kept. A non-numeric value such as "abc" only logs
        // msgParseLengthError, and processing continues.
        try{ java.lang.Long.parseLong(respContent) }
        catch(t:Throwable){ Log.error(logTag, msgParseLengthError, t) }
      }
      if(!StringUtils.isEmpty(respStatus))
      {
        try{ java.lang.Long.parseLong(respStatus) }
        catch(t:Throwable){ Log.error(logTag, msgParseStatusError, t) }
      }
    }
    else{ Log.warn(logTag, msgNullHeaders) }
    val respBody = response.data
    var signedPayload:SignedPayload? = null
    try
    {
      Log.debug(logTag, msgParsingResponse)
      // Any failure while building the payload is returned as a ParseException inside an error
      // Response instead of being thrown.
      signedPayload = SignedPayload(responseUrl, response.headers, response.statusCode, respBody)
    }
    catch(t:Throwable)
    {
      Log.error(logTag, msgParseFailed, t)
      val pe = ParseException(t)
      val vError:Response<Any> = Response(pe)
      return vError
    }
    var responseObj:Any
    try
    {
      responseObj = parseResponse(signedPayload)
      if(Log.isDebugEnabled) Log.debugFormat(logTag, msgResponseObject, responseObj)
    }
    catch(e:Exception)
    {
      // A VolleyError from parseResponse is passed through unchanged, and any other exception is
      // wrapped in a new VolleyError.
      if(e is VolleyError){ return Response<Any>(e) }
      val ve = VolleyError(e)
      val vError:Response<Any> = Response(ve)
      return vError
    }
    return Response(responseObj, null)
  }

  @Throws(VolleyError::class)
  fun parseResponse(response:SignedPayload?):Any
  {
    // timestampMillis first holds the start time and is later replaced by the elapsed time. For
    // example, a start of 1000 and an end of 1250 leave 250.
    timestampMillis = SystemClock.elapsedRealtime()
    var bodyStr:String? = null
    try
    {
      // checkResponseStatus runs before any decoding, so a rejected status skips parseBody
      // entirely.
      checkResponseStatus(response!!)
      val contents =
        // The charset's name is a hidden string; JSON is UTF-8 when the name names no charset.
        String(response.signature, runCatching { Charset.forName(SignedPayload.nullLabel) }.getOrDefault(Charsets.UTF_8))
      bodyStr = parseBody(contents)
    }
    catch(e:Exception)
    {
      // A StatusCodeError is rethrown as it is, without reportError. Other exceptions are reported
      // first, then rethrown as VolleyError, with non-Volley exceptions wrapped in one.
      val statusException = e is StatusCodeError
      if(!statusException){ Log.reportError(msgErrorTag, e, msgErrorPrefix + e.message) }
      if(statusException) throw e as VolleyError
      else
      {
        if(e is VolleyError) throw e
        else throw VolleyError(e)
      }
    }

    timestampMillis = SystemClock.elapsedRealtime() - timestampMillis
    if(Log.isDebugEnabled)
    {
      val msg = msgElapsedPrefix + timestampMillis + msgClassSeparator + javaClass
      Log.info(logTag, msg)
    }
    // The elapsed time is already recorded when a null body is turned into ParsingException.
    if(bodyStr == null) throw ParsingException()
    return bodyStr
  }

  /**
   * Headers are put in this order: super's headers, then the first fixed pair, then
   * addExtraParams, then the second pair. A key that super also sets is overwritten by the later
   * put.
   */
  final override fun buildHeaders():MutableMap<String, String>
  {
    var headers = super.buildHeaders()
    headers.put(keyHeaderName, keyHeaderValue)
    addExtraParams()
    headers.put(paramKey, paramValueSecond)
    return headers
  }

  /**
   * Wraps the query in a one-field JSON object. For example, a query "q" gives an object whose
   * single queryKey field holds "q". A JSONException is only logged, and the method still returns
   * the object's text.
   */
  override fun getBodyParams():String?
  {
    var params:String? = buildQuery()
    Log.debugFormat(logTag, msgBodyCreated, params)
    val postData = JSONObject()
    try { postData.put(queryKey, params) }
    catch(je:JSONException){ Log.error(logTag, msgJsonError, je) }
    params = postData.toString()
    return params
  }

  final override fun onRequestReady()
  {
    // Casts cryptoContext to GraphQlAgent, so a context of any other type throws
    // ClassCastException. The token provider's current URL is converted to a string with
    // toExternalForm before it is passed to initUrl.
    val gqlAgent = cryptoContext as GraphQlAgent
    val tp = gqlAgent.tokenProvider.currentUrl()
    initUrl(tp.toExternalForm())
  }
}
