/*
 * Base class for MSL requests sent through Volley: it fixes the request url and a cache key hash,
 * builds the outgoing headers, turns network errors into status codes, and passes results to the
 * subclass's onSuccess and onFailure. The url has to be set through initUrl before the request is
 * used, and only the first non-empty value sticks. The header map is created once and then edited
 * in place, so the attempt id, cookie and retry headers carry over between calls to buildHeaders.
 * An MSL error whose category asks for logout or relogin leads to a logout through the user agent,
 * or to a deferred retry when that agent is not ready yet. The companion holds every log text and
 * header name, all filled in when the class loads.
 */
package com.netflix.mediaclient.service.msl.volley

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import com.netflix.android.volley.AuthFailureError
import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.Request
import com.netflix.android.volley.Response
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.msl.MSLRequest
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.util.HeaderUtils
import com.netflix.mediaclient.util.NetworkErrorMapper
import com.netflix.mediaclient.util.ParamsMap
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.MslErrorException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import app.agent.BaseAgent
import app.agent2.AgentContract
import app.cookies.CookieHelper
import app.deviceauth.MslSessionManager
import app.deviceauth.SignedPayload
import app.drm.MslAgent
import app.drm4.ErrorCategory
import app.request.CryptoContext
import results.MslResult
import security.crypto.CryptoConstants
import app.util.DelayedAction

/**
 * Subclasses supply the result building and the two completion callbacks. Runnable lets a queued
 * DelayedAction call back into this same request once the user agent is ready.
 */
abstract class MSLVolleyRequest : Request<Any>(1), MSLRequest, Runnable {
    /**
     * Comes from the url host's hash in initUrl, or from the appended string's hash in a(s), and
     * is what o() returns.
     */
    @JvmField
    var cacheKeyHash: Int = 0

    /**
     * The url path, minus its first four characters when it starts with pathPrefix.
     */
    @JvmField
    var path: String? = null

    @JvmField
    var timestampMillis: Long = 0

    @JvmField
    var requestTag: String? = null

    /**
     * Created lazily by f() and then reused, so buildHeaders keeps writing into the same map on
     * every call.
     */
    @JvmField
    var cachedParams: MutableMap<String, String>? = null

    /**
     * When null, the cookie header is still sent, but as an empty string.
     */
    @JvmField
    var context: Context? = null

    @JvmField
    var deviceAuthAgent: DeviceAuthAgent? = null

    @JvmField
    var mslConfig: AgentContract? = null

    @JvmField
    var cryptoContext: CryptoContext? = null

    /**
     * Supplies the app language header and is the target of logout. logoutIfLoggedIn casts it to
     * BaseAgent and force-unwraps it.
     */
    @JvmField
    var userAgent: UserAgent? = null

    /**
     * handleMslError casts this to MslAgent to map MSL errors to status codes.
     */
    @JvmField
    var errorHandler: MslAgent? = null

    @JvmField
    var credentialRegistry: MSLUserCredentialRegistry? = null

    /** The user credentials the request is sent with (the client-logging request's name for [credentialRegistry]). */
    val userCredentialRegistry: MSLUserCredentialRegistry? get() = credentialRegistry

    /** The request's method (0 = GET: its parameters go in the url). */
    val flagValue: Int get() = c_2

    /** The request id the answer's headers carried. */
    @JvmField
    var label: String? = null

    /** Points the request at the endpoint address its client context gave ([initUrl]). */
    fun setAccessToken(endpoint: String?) = initUrl(endpoint)

    @JvmField
    var mslSettings: MslSessionManager? = null

    /**
     * Must be set before a logout is attempted while the user agent is not ready, because the
     * deferred retry is posted on it.
     */
    @JvmField
    var handler: Handler? = null

    /**
     * Only the first non-empty value passed to initUrl is kept. a(s) may extend it afterwards.
     */
    @JvmField
    var url: String? = null

    /**
     * Each instance starts with a random id, which goes out in the attempt-id header. buildHeaders
     * may replace it with a UUID already present in the headers.
     */
    lateinit var requestId: UUID

    /**
     * Holds the start time until a completion callback runs. From then on it holds the elapsed
     * duration, because both callbacks overwrite it with now minus the stored value.
     */
    @JvmField
    var startTimeMillis: Long = 0

    /**
     * The attempt id and the start clock are taken at construction, so the measured time includes
     * any time spent queued.
     */
    init {
        t()
        this.requestId = UUID.randomUUID()
        this.startTimeMillis = SystemClock.elapsedRealtime()
    }

    abstract fun createResult(response: HashMap<Any, Any>): MslResult?

    abstract fun onFailure(status: NetflixStatus)

    abstract fun onSuccess(response: Any?)

    abstract fun onRequestReady()

    /**
     * Joins s onto the current url and rekeys the cache on s alone. This replaces the host hash
     * that initUrl set.
     */
    override fun a(s: String) {
        this.url = Request.a(this.url, s)
        this.cacheKeyHash = s.hashCode()
    }

    /**
     * A null or empty url leaves this.url unset, so a later call can still set it. In that case
     * path stays null and cacheKeyHash becomes 0.
     */
    fun initUrl(url: String?) {
        if (this.url != null) {
            Log.debug(logTag, urlAlreadySetMessage)
            return
        }
        this.url = url
        var iHashCode = 0
        if (!TextUtils.isEmpty(url)) {
            val uri = Uri.parse(this.url!!)
            val host = uri.host
            val uriPath = uri.path
            this.path = uriPath
            if (uriPath != null && uriPath.startsWith(pathPrefix)) {
                this.path = uriPath.substring(4)
            }
            // The host decides the cache key hash; without a host it stays 0.
            if (host != null) {
                iHashCode = host.hashCode()
            }
        }
        this.cacheKeyHash = iHashCode
    }

    override fun d(): String {
        return bodyContentType
    }

    /**
     * The first call always ends up with a new HashMap, because the map it starts from is the
     * shared EMPTY_MAP. Every later call returns that same stored map.
     */
    override fun f(): MutableMap<String, String> {
        val map = this.cachedParams
        if (map != null) {
            return map
        }
        var map1: MutableMap<String, String> = Collections.emptyMap()
        if (map1 == null || map1 === Collections.EMPTY_MAP) {
            map1 = HashMap()
        }
        this.cachedParams = map1
        return map1
    }

    /**
     * Builds a fresh ParamsMap on every call and keeps nothing.
     */
    override fun h(): Map<String, String> {
        return ParamsMap()
    }

    override fun o(): Int {
        return this.cacheKeyHash
    }

    override fun p(): String? {
        return this.url
    }

    /**
     * Otherwise the body comes from buildParamsString, which returns null when there are no
     * parameters or when encoding fails.
     */
    open fun getBodyParams(): String? {
        if (c_2 == 0) {
            return null
        }
        return buildParamsString()
    }

    /**
     * Edits and returns the stored map from f() in a fixed order: attempt id, cookie, the shared
     * headers from HeaderUtils, retry attempt, and finally the fixed header.
     */
    open fun buildHeaders(): MutableMap<String, String> {
        var paramsTry: MutableMap<String, String>?
        try {
            paramsTry = f()
        } catch (e: AuthFailureError) {
            val os = arrayOf<Any?>(e)
            Log.error(logTag, headersErrorMessage, *os)
            paramsTry = null
        }
        // On a second call the map already holds this request's own id, so the id check passes and
        // nothing changes.
        if (paramsTry!!.keys.contains(requestAttemptIdHeader)) {
            val str = paramsTry[requestAttemptIdHeader]
            if (!StringUtils.safeEquals(this.requestId.toString(), str)) {
                // The header's hidden name is shared with other headers: only a UUID value is an attempt id.
                runCatching { UUID.fromString(str) }.getOrNull()?.let { this.requestId = it }
            }
        } else {
            // On the first call the header is missing, and it gets this instance's id.
            paramsTry[requestAttemptIdHeader] = "" + this.requestId
        }
        // The cookie value is primaryCookiePrefix, then the value, then the separator, then
        // secondaryCookiePrefix and its value. Each half is added only when its cookie is
        // non-empty, and the separator goes with the primary half even when no secondary follows.
        val sb = StringBuilder()
        if (this.context != null) {
            val cookies = CookieHelper.getCookies()
            val strFindCookieValue = CookieHelper.findCookieValue(primaryCookieName, cookies)
            val cookies2 = CookieHelper.getCookies()
            val strFindCookieValue2 = CookieHelper.findCookieValue(secondaryCookieName, cookies2)
            if (!StringUtils.isEmpty(strFindCookieValue)) {
                sb.append(primaryCookiePrefix)
                sb.append(strFindCookieValue)
                sb.append(cookieSeparator)
            }
            if (!StringUtils.isEmpty(strFindCookieValue2)) {
                sb.append(secondaryCookiePrefix)
                sb.append(strFindCookieValue2)
            }
        }
        // The header is always present, even when no cookie was found and the value is empty.
        paramsTry[requestCookieHeader] = sb.toString()
        // With no user agent the language is null, and that null is passed on to
        // HeaderUtils.addHeaders.
        val currentAppLanguage = this.userAgent?.getCurrentAppLanguage()
        HeaderUtils.addHeaders(this.context, paramsTry, CryptoConstants.keyAlias, currentAppLanguage)
        // The header value is one more than this.l.b(); for example, 0 gives "1". Without this.l
        // the header is sent empty.
        val retryPolicy = this.l
        if (retryPolicy != null) {
            paramsTry[retryAttemptHeader] = Integer.toString(retryPolicy.b() + 1)
        } else {
            paramsTry[retryAttemptHeader] = ""
        }
        paramsTry[fixedHeaderName] = fixedHeaderValue
        return paramsTry
    }

    /**
     * The cause is checked first, then the cause's cause, and no deeper. Because of that order, a
     * ServerError caused by a SocketTimeoutException becomes SOCKET_TIMEOUT and is not mapped by
     * its status number.
     */
    override fun b(e: VolleyError): VolleyError {
        var statusCode: StatusCode?
        val cause = e.cause
        if (cause is UnknownHostException) {
            statusCode = StatusCode.UNKNOWN_HOST
        } else if (cause is ConnectException) {
            statusCode = StatusCode.CONNECT_FAILED
        } else if (cause is SocketTimeoutException) {
            statusCode = StatusCode.SOCKET_TIMEOUT
        } else {
            statusCode = null
        }
        if (statusCode == null && e.cause != null) {
            val cause2 = e.cause?.cause
            if (cause2 is UnknownHostException) {
                statusCode = StatusCode.UNKNOWN_HOST
            } else if (cause2 is ConnectException) {
                statusCode = StatusCode.CONNECT_FAILED
            } else if (cause2 is SocketTimeoutException) {
                statusCode = StatusCode.SOCKET_TIMEOUT
            }
        }
        if (statusCode != null) {
            // The original cause is kept on the new error so the underlying exception stays
            // visible.
            return StatusCodeError(statusCode, e.cause)
        }
        // Status 413, 404 and 502 each get their own code without a cause. Any other number, such
        // as 500, becomes SERVER_ERROR with the Volley error attached. Errors that are not
        // ServerError are returned unchanged.
        if (e is ServerError) {
            val numValueOf = e.a.a
            if (numValueOf == 413) {
                return StatusCodeError(StatusCode.PAYLOAD_TOO_LARGE)
            } else if (numValueOf == 404) {
                return StatusCodeError(StatusCode.NOT_FOUND)
            } else if (numValueOf == 502) {
                return StatusCodeError(StatusCode.BAD_GATEWAY)
            } else {
                return StatusCodeError(StatusCode.SERVER_ERROR, e)
            }
        }
        return e
    }

    /**
     * Logs the version value and throws only when it equals 404; every other value passes
     * silently.
     */
    @Throws(StatusCodeError::class)
    fun checkResponseStatus(response: SignedPayload) {
        Log.debug(logTag, httpStatusLogFormat, response.version)
        val i = response.version
        if (i == 404) {
            val message = String.format(httpStatusErrorFormat, i, this.url)
            throw StatusCodeError(StatusCode.NOT_FOUND, message)
        }
    }

    /**
     * Only logs or triggers a logout and returns nothing. A mapped status is written to the log
     * but never handed to onFailure.
     */
    fun handleMslError(exception: MslErrorException) {
        val details = exception.a
        if (details != null) {
            val ackReason = details.errorCode
            val mslErrorCode = details.errorMessage
            val errorCategory = details.category
            if (errorCategory != null) {
                Log.debug(logTag, exception, mslErrorFormat, mslErrorCode, ackReason, errorCategory.name, errorCategory.value)
                val objArr = arrayOfNulls<Any>(1)
                val category = exception.a.category
                objArr[0] = category.name
                Log.debug(logTag, errorCategoryFormat, *objArr)
                // These categories are resolved by logging the user out instead of mapping the error.
                if (category != ErrorCategory.LOGOUT_REQUIRED && category != ErrorCategory.RELOGIN_REQUIRED) {
                    val mslAgent = this.errorHandler as MslAgent
                    val mappedError = mslAgent.mapMslError(exception)
                    if (mappedError != null) {
                        Log.e(logTag, mappedErrorFormat, category.name, mappedError.statusCode)
                    } else {
                        val objArr2 = arrayOf<Any?>(category.name)
                        Log.debug(logTag, unmappedErrorFormat, *objArr2)
                    }
                } else {
                    logoutIfLoggedIn()
                }
            } else {
                Log.debug(logTag, exception, mslErrorNoCategoryFormat, mslErrorCode, ackReason)
            }
        } else {
            Log.error(logTag, mslErrorNoDetailsMessage, exception)
        }
    }

    /**
     * The failure path runs in order: warn with the message, dump the response body if there is
     * one, fix the elapsed time, map to a status, log an ErrorOccurred network event, and then
     * call onFailure.
     */
    override fun a(e: VolleyError) {
        val message = StringBuilder(errorMessagePrefix).append(e.message).toString()
        Log.warn(logTag, message)
        val networkResponse = e.a
        if (networkResponse != null) {
            val body = String(networkResponse.b)
            Log.debug(logTag, responseBodyPrefix + body)
        }
        this.startTimeMillis = SystemClock.elapsedRealtime() - this.startTimeMillis
        // The same mapped status feeds both the logged event's code and name and the value passed
        // to onFailure.
        val netflixStatus = NetworkErrorMapper.toNetflixStatus(e)
        Logger.INSTANCE.logEvent(
            ErrorOccurred(
                null,
                ErrorType.network,
                ErrorDetails(netflixStatus.statusCode.value.toString(), netflixStatus.statusCode.name, null, Log.stackTrace(e), null),
                NetflixPlatformProvider.getGamePlaySessionId()
            )
        )
        onFailure(netflixStatus)
    }

    /**
     * The success path turns the start time into elapsed milliseconds, logs it with the concrete
     * class name, and passes the parsed object to onSuccess.
     */
    override fun a(o: Any) {
        this.startTimeMillis = SystemClock.elapsedRealtime() - this.startTimeMillis
        val elapsed = this.startTimeMillis
        val message = StringBuilder(successLogPrefix).append(elapsed).append(successLogInfix).append(javaClass.simpleName).toString()
        Log.debug(logTag, message)
        onSuccess(o)
    }

    /**
     * Reads the response's cookie header and stores each named cookie found in it. An empty value
     * leaves the stored cookie unchanged. The method always returns null.
     */
    override fun a(response: NetworkResponse): Response<Any>? {
        val str = response.c[responseCookieHeader] as String?
        val strFindCookieValue = CookieHelper.findCookieValue(secondaryCookieName, str)
        val strFindCookieValue2 = CookieHelper.findCookieValue(primaryCookieName, str)
        if (!StringUtils.isEmpty(strFindCookieValue)) {
            CookieHelper.setSecondaryCookie(strFindCookieValue)
        }
        if (!StringUtils.isEmpty(strFindCookieValue2)) {
            CookieHelper.setPrimaryCookie(strFindCookieValue2)
        }
        return null
    }

    /**
     * Synchronized on the request. When the user agent is not ready, it posts a DelayedAction of
     * kind 14 built on this request and returns. Logout is requested only when the agent is ready
     * and the user is logged in.
     */
    @Synchronized
    fun logoutIfLoggedIn() {
        Log.info(logTag, logoutLogMessage)
        if (!(this.userAgent as BaseAgent).isReady()) {
            Log.debug(logTag, userAgentNotReadyMessage)
            this.handler!!.post(DelayedAction(this, 14))
        } else {
            Log.debug(logTag, userAgentReadyMessage)
            if (this.userAgent!!.isUserLoggedIn()) {
                Log.debug(logTag, requestingLogoutMessage)
                this.userAgent!!.requestMslLogout()
            } else {
                Log.warn(logTag, notLoggedInMessage)
            }
        }
    }

    /** The deferred job (DelayedAction kind 14): wait for the user agent, then log out. */
    override fun run() = registerAgentListener()

    /**
     * Hands this request to an AgentReadyListener2 that is registered for the UserAgent agent.
     */
    fun registerAgentListener() {
        NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, AgentReadyListener2(this))
    }

    /**
     * Log texts, header and cookie names, the encoding name and the content type. They are all
     * assigned together when the class loads.
     */
    companion object {
        internal lateinit var paramsEncoding: String
        internal lateinit var httpStatusErrorFormat: String
        internal lateinit var mslErrorParamName: String
        internal lateinit var errorMessagePrefix: String
        internal lateinit var logTag: String
        internal lateinit var successLogInfix: String
        internal lateinit var fixedHeaderName: String
        internal lateinit var secondaryCookieName: String
        internal lateinit var httpStatusLogFormat: String
        internal lateinit var volleyErrorParamName: String
        internal lateinit var logoutLogMessage: String
        internal lateinit var notLoggedInMessage: String
        internal lateinit var responseCookieHeader: String
        internal lateinit var headersErrorMessage: String
        internal lateinit var successLogPrefix: String
        internal lateinit var mslErrorFormat: String
        internal lateinit var userAgentNotReadyMessage: String
        internal lateinit var cookieSeparator: String
        internal lateinit var mappedErrorFormat: String
        internal lateinit var secondaryCookiePrefix: String
        internal lateinit var primaryCookieName: String
        internal lateinit var unmappedErrorFormat: String
        internal lateinit var retryAttemptHeader: String
        internal lateinit var urlAlreadySetMessage: String
        internal lateinit var mslErrorNoCategoryFormat: String
        internal lateinit var mslErrorNoDetailsMessage: String
        internal lateinit var requestingLogoutMessage: String
        internal lateinit var fixedHeaderValue: String
        internal lateinit var requestCookieHeader: String
        internal lateinit var paramsErrorMessage: String
        internal lateinit var primaryCookiePrefix: String
        internal lateinit var pathPrefix: String
        internal lateinit var errorCategoryFormat: String
        internal lateinit var requestAttemptIdHeader: String
        internal lateinit var encodingErrorMessage: String
        internal lateinit var bodyContentType: String
        internal lateinit var userAgentReadyMessage: String
        internal lateinit var responseBodyPrefix: String

        init {
            initConstants(false)
        }

        /**
         * With true, it first runs the false pass and then assigns every constant again, so both
         * paths leave the same values.
         */
        @JvmStatic
        fun initConstants(z: Boolean) {
            if (z) {
                initConstants(false)
            }
            pathPrefix = AgentReadyListener2.decode("")
            headersErrorMessage = AgentReadyListener2.decode("")
            requestingLogoutMessage = AgentReadyListener2.decode("")
            urlAlreadySetMessage = AgentReadyListener2.decode("")
            httpStatusErrorFormat = AgentReadyListener2.decode("")
            mslErrorFormat = AgentReadyListener2.decode("")
            requestAttemptIdHeader = AgentReadyListener2.decode("")
            secondaryCookiePrefix = AgentReadyListener2.decode("")
            logTag = AgentReadyListener2.decode("")
            responseBodyPrefix = AgentReadyListener2.decode("")
            logoutLogMessage = AgentReadyListener2.decode("")
            responseCookieHeader = AgentReadyListener2.decode("")
            mappedErrorFormat = AgentReadyListener2.decode("")
            paramsEncoding = AgentReadyListener2.decode("")
            encodingErrorMessage = AgentReadyListener2.decode("")
            requestCookieHeader = AgentReadyListener2.decode("")
            primaryCookiePrefix = AgentReadyListener2.decode("")
            bodyContentType = AgentReadyListener2.decode("")
            httpStatusLogFormat = AgentReadyListener2.decode("")
            fixedHeaderValue = AgentReadyListener2.decode("")
            secondaryCookieName = AgentReadyListener2.decode("")
            userAgentReadyMessage = AgentReadyListener2.decode("")
            userAgentNotReadyMessage = AgentReadyListener2.decode("")
            unmappedErrorFormat = AgentReadyListener2.decode("")
            mslErrorNoCategoryFormat = AgentReadyListener2.decode("")
            cookieSeparator = AgentReadyListener2.decode("")
            primaryCookieName = AgentReadyListener2.decode("")
            errorMessagePrefix = AgentReadyListener2.decode("")
            errorCategoryFormat = AgentReadyListener2.decode("")
            fixedHeaderName = AgentReadyListener2.decode("")
            retryAttemptHeader = AgentReadyListener2.decode("")
            successLogPrefix = AgentReadyListener2.decode("")
            mslErrorParamName = AgentReadyListener2.decode("")
            successLogInfix = AgentReadyListener2.decode("")
            mslErrorNoDetailsMessage = AgentReadyListener2.decode("")
            notLoggedInMessage = AgentReadyListener2.decode("")
            volleyErrorParamName = AgentReadyListener2.decode("")
            paramsErrorMessage = AgentReadyListener2.decode("")
        }

        /**
         * Entries with a null value are skipped, and every written pair ends with '&'. For
         * example, {a=1, b=null} gives "a=1&", and an empty map gives "". Any failure, including a
         * key or value that is not a String, is rethrown as a RuntimeException with
         * encodingErrorMessage.
         */
        @JvmStatic
        fun encodeParams(params: ParamsMap): String {
            val encoding = paramsEncoding
            val sb = StringBuilder()
            try {
                for (entry in params.entries) {
                    if (entry.value != null) {
                        sb.append(URLEncoder.encode(entry.key as String, encoding))
                        sb.append('=')
                        sb.append(URLEncoder.encode(entry.value as String, encoding))
                        sb.append('&')
                    }
                }
                return sb.toString()
            } catch (e: Exception) {
                throw RuntimeException(encodingErrorMessage, e)
            }
        }

        // Walks the cause chain and returns the first IOException, or the innermost cause.
        @JvmStatic
        fun getRootIoCause(error: Throwable?): Throwable? {
            if (error == null) {
                return null
            }
            // For example, a RuntimeException wrapping an IllegalStateException that has no cause
            // returns that IllegalStateException. A SocketTimeoutException anywhere in the chain
            // stops the walk at that point.
            if (error is IOException) {
                return error
            }
            if (error.cause == null) {
                return error
            }
            return getRootIoCause(error.cause)
        }

        /**
         * Encodes only when the new map's backingMap has at least one entry. Otherwise, or after
         * any Throwable, which is logged, it returns null.
         */
        @JvmStatic
        fun buildParamsString(): String? {
            try {
                val params = ParamsMap()
                if (params.backingMap.size > 0) {
                    return encodeParams(params)
                }
                return null
            } catch (th: Throwable) {
                Log.error(logTag, paramsErrorMessage, th)
                return null
            }
        }
    }
}
