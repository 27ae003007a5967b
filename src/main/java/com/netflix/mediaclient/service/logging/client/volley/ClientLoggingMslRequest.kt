/*
 * Base class for client-logging requests sent over MSL through Volley. Subclasses supply the
 * request body, build the MSL result and parse the response body, while this class handles the
 * steps around them. When the request is ready, it calls prepare and then sets an access token
 * from the crypto context's token provider. createResult gathers the body, optional params and the
 * user token and credentials, logs them when logging is on, and hands them to buildRequest. On the
 * way back, a logs response headers and calls processResponse, which times parseBody and turns
 * failures into a VolleyError that a wraps in an error Response.
 */
package com.netflix.mediaclient.service.logging.client.volley

import android.os.SystemClock
import com.netflix.android.org.json.JSONException
import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.Request
import com.netflix.android.volley.Response
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.mediaclient.util.StringUtils
import com.netflix.msl.MslErrorException
import com.netflix.msl.MslException
import context.ClientContext
import credential.UserCredential
import java.io.IOException
import java.net.MalformedURLException
import java.nio.charset.StandardCharsets
import logutil.LogUtils
import result.MslResult
import tag.RequestTag
import token.TokenProvider

/**
 * Subclasses implement prepare, buildRequestBody, buildRequest and parseBody. Every request of
 * this type runs at LOW priority under RequestTag.DEFAULT.
 */
public abstract class ClientLoggingMslRequest : MSLVolleyRequest() {

    /**
     * The map argument is only written to the debug log and is never passed on. JSON and MSL
     * failures are logged and rethrown as IOException, and an MslErrorException goes to
     * handleMslError before the rethrow.
     */
    public final override fun createResult(map: HashMap<Any, Any>): MslResult? {
        try {
            var userToken: String? = null
            var headers: Map<*, *>?
            try {
                // If this call throws, the error is logged and headers becomes null, so logging
                // prints emptyParamsMessage instead of stopping the request.
                headers = f()
            } catch (e: Throwable) {
                Log.error(mapErrorTag, mapErrorMessage, e)
                headers = null
            }
            val body = buildRequestBody()
            // Params are built only when flagValue is 0. Any other value leaves them null, and
            // appending a null String to the StringBuilder logs the text "null".
            val params = if (flagValue != 0) null else MSLVolleyRequest.buildParamsString()
            if (Log.loggingEnabled) {
                Log.debug(logTag, classLogPrefix + javaClass.simpleName)
                Log.debug(logTag, StringBuilder(urlPrefix).append(path).toString())
                Log.debug(logTag, StringBuilder(bodyPrefix).append(body).toString())
                Log.debug(logTag, StringBuilder(sessionPrefix).append(params).toString())
                Log.debug(logTag, StringBuilder(requestCountPrefix).append(url).toString())
                // A header map with at least one entry is logged key by key, with each key and
                // value cast to String. A null or empty map falls to the single message below.
                if (headers != null && headers.size >= 1) {
                    for (key in headers.keys as Set<String>) {
                        Log.debug(logTag, requestHeaderPrefix + key + keyValueSeparator + (headers[key] as String?))
                    }
                } else {
                    Log.debug(logTag, emptyParamsMessage)
                }
                // The same check is applied to the map argument: with size 0 only
                // emptyHeadersMessage is logged.
                if (map.size < 1) {
                    Log.debug(logTag, emptyHeadersMessage)
                } else {
                    for (key in map.keys as Set<String>) {
                        Log.debug(logTag, headerLogPrefix + key + keyValueSeparator + (map[key] as String?))
                    }
                }
            }
            // The token and credentials are read only when a registry is set. Otherwise both stay
            // null and reach buildRequest as null.
            val registry = userCredentialRegistry
            val credential: UserCredential?
            if (registry != null) {
                userToken = registry.getToken()
                credential = userCredentialRegistry!!.getCredentials()
                if (Log.loggingEnabled) {
                    // Only whether the values are present is logged, never the credentials themselves
                    Log.debug(logTag, userTokenPrefix + (userToken != null))
                    Log.debug(logTag, userCredentialsPrefix + (credential != null))
                }
            } else {
                credential = null
            }
            Log.debug(logTag, requestStartMessage)
            // The body is encoded as UTF-8 bytes. The header map is fetched again through f() here
            // rather than reusing the headers value from above.
            return buildRequest(body.toByteArray(StandardCharsets.UTF_8), f(), userToken, credential)
        } catch (e: JSONException) {
            Log.error(logTag, jsonErrorMessage, e)
            throw IOException(e)
        } catch (e: MslErrorException) {
            Log.error(logTag, mslErrorTag, e)
            handleMslError(e)
            throw IOException(e)
        } catch (e: MslException) {
            Log.error(logTag, mslErrorMessage, e)
            throw IOException(e)
        }
    }

    /**
     * Reads the status and length headers for logging and stores the request-id header in label,
     * then delegates the body to processResponse. On success it returns a Response holding
     * emptyResult with null as the second argument. If networkResponse is null, the warning is
     * logged and the !! below throws a NullPointerException, which the catch wraps into an error
     * Response.
     */
    public final override fun a(networkResponse: NetworkResponse): Response<Any>? {
        val responseHeaders = networkResponse?.headers
        if (networkResponse != null && responseHeaders != null) {
            val name = responseHeaders[headerKeyStatus]
            val length = responseHeaders[headerKeyLength]
            label = responseHeaders[requestIdHeader]
            if (Log.loggingEnabled) {
                LogUtils.appendAndLog(
                    StringBuilder(responseHeaderLogPrefix).append(name).append(contentLengthSeparator).append(length).append(logSuffix),
                    label,
                    logTag
                )
            }
            // Both numbers are parsed only to check they are numeric; the parsed value is
            // discarded. For example, a length of "12a" logs contentLengthParseError and handling
            // carries on.
            if (!StringUtils.isEmpty(length)) {
                try {
                    java.lang.Long.parseLong(length)
                } catch (e: Throwable) {
                    Log.error(logTag, contentLengthParseError, e)
                }
            }
            // The value read with headerKeyStatus is checked the same way, and a failure is logged
            // with contentRangeParseError.
            if (!StringUtils.isEmpty(name)) {
                try {
                    java.lang.Long.parseLong(name)
                } catch (e: Throwable) {
                    Log.error(logTag, contentRangeParseError, e)
                }
            }
        } else {
            Log.warn(logTag, nullResponseMessage)
        }
        val result: String
        try {
            processResponse(networkResponse!!.data)
            result = emptyResult
            if (Log.loggingEnabled) {
                Log.debug(logTag, responseBodyPrefix2 + String(networkResponse.data))
            }
        } catch (e: Exception) {
            // A VolleyError thrown by processResponse is returned unchanged. Any other exception,
            // such as the NullPointerException from a null response, is wrapped in a new
            // VolleyError first.
            if (e is VolleyError) {
                return Response<Any>(e)
            }
            val volleyError = VolleyError(e)
            return Response<Any>(volleyError)
        }
        return Response<Any>(result, null)
    }

    public abstract fun prepare()

    abstract fun buildRequestBody(): String

    @Throws(MalformedURLException::class)
    abstract fun buildRequest(
        body: ByteArray?,
        map: Map<*, *>?,
        userToken: String?,
        credential: UserCredential?
    ): MslResult?

    abstract fun parseBody(bArr: ByteArray?)

    // Parses the body and records how long the parsing took
    @Throws(VolleyError::class)
    fun processResponse(bytes: ByteArray?): Any? {
        // timestampMillis first holds the start time and, after a successful parse, the elapsed
        // time in milliseconds. For example, a start of 1000 and an end of 1250 leaves 250. If
        // parsing fails, it keeps the start time.
        this.timestampMillis = SystemClock.elapsedRealtime()
        try {
            parseBody(bytes)
        } catch (th: Exception) {
            // StatusCodeError is rethrown without logging, and every other exception is logged
            // with its message.
            val isStatusCode = th is StatusCodeError
            if (!isStatusCode) {
                Log.logException(logTag, th, StringBuilder(errorMessagePrefix).append(th.message).toString())
            }
            // Exceptions that are neither ParsingException nor StatusCodeError are wrapped in a
            // new VolleyError. Those two types are rethrown through the cast, which requires them
            // to be VolleyError subclasses.
            if (th !is ParsingException && !isStatusCode) {
                throw VolleyError(th)
            }
            throw th as VolleyError
        }
        val result = emptyResult
        this.timestampMillis = SystemClock.elapsedRealtime() - this.timestampMillis
        if (Log.loggingEnabled) {
            val message = StringBuilder(elapsedTimePrefix).append(this.timestampMillis).append(classSeparator).append(javaClass).toString()
            Log.info(logTag, message)
        }
        return result
    }

    /**
     * LOW priority lets Volley's queue take other requests ahead of logging requests.
     */
    public override fun getPriority(): com.android.volley.Request.Priority {
        return com.android.volley.Request.Priority.LOW
    }

    public override fun getTag(): Any? {
        return RequestTag.DEFAULT
    }

    /**
     * The cast requires cryptoContext to be a ClientContext. prepare runs after the provider is
     * looked up and before the access token is set, so a subclass can finish its setup before the
     * token is attached.
     */
    public final override fun onRequestReady() {
        val tokenProvider: TokenProvider = (this.cryptoContext as ClientContext).tokenProvider
        prepare()
        setAccessToken(tokenProvider.getToken(headerLookupKey))
    }

    public companion object {
        /**
         * These are log text, header names and the result value, all assigned in initStrings.
         * Because they are lateinit, reading one before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var nullResponseMessage: String
        lateinit var requestIdHeader: String
        lateinit var errorMessagePrefix: String
        lateinit var userTokenPrefix: String
        lateinit var mapErrorTag: String
        lateinit var requestHeaderPrefix: String
        lateinit var emptyHeadersMessage: String
        lateinit var responseHeaderLogPrefix: String
        lateinit var mapErrorMessage: String
        lateinit var contentLengthSeparator: String
        lateinit var headerLogPrefix: String
        lateinit var jsonErrorMessage: String
        lateinit var mslErrorMessage: String
        lateinit var emptyParamsMessage: String
        lateinit var contentLengthParseError: String
        lateinit var headerLookupKey: String
        lateinit var sessionPrefix: String
        lateinit var userCredentialsPrefix: String
        lateinit var classLogPrefix: String
        lateinit var nullCheckMessage2: String
        lateinit var contentRangeParseError: String
        lateinit var responseBodyPrefix2: String
        lateinit var requestStartMessage: String
        lateinit var elapsedTimePrefix: String
        lateinit var logSuffix: String
        lateinit var logTag: String
        lateinit var headerKeyStatus: String
        lateinit var bodyPrefix: String
        lateinit var requestCountPrefix: String
        lateinit var emptyResult: String
        lateinit var keyValueSeparator: String
        lateinit var urlPrefix: String
        lateinit var headerKeyLength: String
        lateinit var mslErrorTag: String
        lateinit var classSeparator: String

        // Decodes the string constants; a true argument runs the decoding once more first
        @JvmStatic
        public fun initStrings(repeat: Boolean) {
            if (repeat) {
                initStrings(false)
            }
            // Each field gets its own decodeString result, and no assignment reads another field,
            // so the order of these lines has no effect.
            logTag = LoggingEventsCLv2MslRequest.decodeString("")
            requestStartMessage = LoggingEventsCLv2MslRequest.decodeString("")
            mslErrorMessage = LoggingEventsCLv2MslRequest.decodeString("")
            contentLengthSeparator = LoggingEventsCLv2MslRequest.decodeString("")
            contentRangeParseError = LoggingEventsCLv2MslRequest.decodeString("")
            mapErrorTag = LoggingEventsCLv2MslRequest.decodeString("")
            requestHeaderPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            bodyPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            responseBodyPrefix2 = LoggingEventsCLv2MslRequest.decodeString("")
            errorMessagePrefix = LoggingEventsCLv2MslRequest.decodeString("")
            emptyParamsMessage = LoggingEventsCLv2MslRequest.decodeString("")
            responseHeaderLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            mslErrorTag = LoggingEventsCLv2MslRequest.decodeString("")
            nullCheckMessage2 = LoggingEventsCLv2MslRequest.decodeString("")
            headerKeyLength = LoggingEventsCLv2MslRequest.decodeString("")
            elapsedTimePrefix = LoggingEventsCLv2MslRequest.decodeString("")
            requestCountPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            urlPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            mapErrorMessage = LoggingEventsCLv2MslRequest.decodeString("")
            userCredentialsPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            sessionPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            jsonErrorMessage = LoggingEventsCLv2MslRequest.decodeString("")
            headerKeyStatus = LoggingEventsCLv2MslRequest.decodeString("")
            classLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            headerLookupKey = LoggingEventsCLv2MslRequest.decodeString("")
            contentLengthParseError = LoggingEventsCLv2MslRequest.decodeString("")
            classSeparator = LoggingEventsCLv2MslRequest.decodeString("")
            logSuffix = LoggingEventsCLv2MslRequest.decodeString("")
            emptyResult = LoggingEventsCLv2MslRequest.decodeString("")
            userTokenPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            keyValueSeparator = LoggingEventsCLv2MslRequest.decodeString("")
            nullResponseMessage = LoggingEventsCLv2MslRequest.decodeString("")
            headerLogPrefix = LoggingEventsCLv2MslRequest.decodeString("")
            emptyHeadersMessage = LoggingEventsCLv2MslRequest.decodeString("")
            requestIdHeader = LoggingEventsCLv2MslRequest.decodeString("")
        }

        /**
         * This runs once when the companion object is initialized, so the strings are set before
         * any request method logs or reads headers.
         */
        init {
            initStrings(false)
        }
    }
}
