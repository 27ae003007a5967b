/*
 * Turns a VolleyError from the network layer into a NetflixStatus that carries a StatusCode and
 * the error's cause. A parsing failure is classified by searching its lowercased message for a
 * fixed sequence of keywords, and the first hit decides the code. Other errors are classified by
 * their type, then by the type of their cause, then by the type of the cause's cause. The keyword
 * and log strings are companion fields filled by initStrings when the companion is initialised, so
 * they are set before toNetflixStatus first reads them.
 */
package com.netflix.mediaclient.util

import com.netflix.android.volley.NoConnectionError
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.service.webclient.volley.ParseException
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

abstract class NetworkErrorMapper {
    companion object {
        /**
         * All of these are assigned together in initStrings. Reading one before that runs would
         * throw UninitializedPropertyAccessException.
         */
        private lateinit var logTag: String
        private lateinit var keywordNetworkA: String
        private lateinit var statusPrefixFinal: String
        private lateinit var logTagStatus: String
        private lateinit var keywordParseC: String
        private lateinit var keywordParseB: String
        private lateinit var keywordParseD: String
        private lateinit var keywordParseA: String
        private lateinit var keywordAuth: String
        private lateinit var keywordLimit: String
        private lateinit var keywordServerA: String
        private lateinit var keywordServerB: String
        private lateinit var keywordDnsAlt: String
        private lateinit var keywordTimeout: String
        private lateinit var keywordTimeoutAlt: String
        private lateinit var messagePrefix: String
        private lateinit var statusPrefix: String
        private lateinit var paramNameError: String

        // Guard counter; the blocks testing it only run once it drops below its initial value 2203.
        @JvmField
        var state = 2203

        /**
         * Runs once when the companion is first initialised, before any companion method can
         * execute.
         */
        init {
            initStrings(false)
        }

        /**
         * With trigger true, the nested call assigns every string and the lines below then assign
         * them all again. With false, each is assigned once.
         */
        @JvmStatic
        fun initStrings(trigger: Boolean) {
            if (trigger) {
                initStrings(false)
            }
            logTag = ProfileGateStore.decode("")
            keywordNetworkA = ProfileGateStore.decode("")
            statusPrefixFinal = ProfileGateStore.decode("")
            logTagStatus = ProfileGateStore.decode("")
            keywordParseC = ProfileGateStore.decode("")
            keywordParseB = ProfileGateStore.decode("")
            keywordParseD = ProfileGateStore.decode("")
            keywordParseA = ProfileGateStore.decode("")
            statusPrefix = ProfileGateStore.decode("")
            messagePrefix = ProfileGateStore.decode("")
            keywordTimeout = ProfileGateStore.decode("")
            keywordServerA = ProfileGateStore.decode("")
            keywordServerB = ProfileGateStore.decode("")
            keywordTimeoutAlt = ProfileGateStore.decode("")
            paramNameError = ProfileGateStore.decode("")
            keywordAuth = ProfileGateStore.decode("")
            keywordLimit = ProfileGateStore.decode("")
            keywordDnsAlt = ProfileGateStore.decode("")
        }

        /**
         * Starts from GENERIC_NETWORK_ERROR and overwrites it in at most one branch, then logs the
         * result and wraps it. A ParsingException whose message is null or empty ends as
         * PARSE_ERROR. A non-empty message is tested against the keywords in a fixed order. Other
         * errors are matched by type, and an error of none of those types falls back to its cause
         * chain, two levels deep.
         */
        @JvmStatic
        fun toNetflixStatus(error: VolleyError): NetflixStatus {
            var status: StatusCode? = StatusCode.GENERIC_NETWORK_ERROR
            // ParsingException is tested before every other type, so it always takes the
            // message-keyword path.
            if (error is ParsingException) {
                val message = error.message
                status = StatusCode.PARSE_ERROR
                if (!StringUtils.isNullOrEmpty(message)) {
                    if (Log.enabled) {
                        Log.debug(logTag, StringBuilder(messagePrefix).append(message).toString())
                    }
                    val locale = Locale.US
                    // Lowercasing both the message and most keywords makes those tests
                    // case-insensitive. keywordParseD and keywordParseC are compared as stored,
                    // without lowercasing.
                    val lowerMessage = message!!.lowercase(locale)
                    // The keywords are tried in this order, and the earliest match wins. A message
                    // containing both the keywordNetworkA text and the keywordTimeout text becomes
                    // NETWORK_MESSAGE_ERROR, never TIMEOUT_ERROR. The order is keywordParseA
                    // (SERVER_ERROR), keywordNetworkA, keywordParseB, the auth group,
                    // keywordTimeout, keywordLimit, the three server keywords, and finally
                    // keywordTimeoutAlt.
                    status = if (!lowerMessage.contains(keywordParseA.lowercase(Locale.getDefault()))) {
                        if (!lowerMessage.contains(keywordNetworkA.lowercase(Locale.getDefault()))) {
                            if (!lowerMessage.contains(keywordParseB.lowercase(Locale.getDefault()))) {
                                // Any one of these three keywords is enough for AUTH_ERROR.
                                if (!lowerMessage.contains(keywordAuth.lowercase(locale)) && !lowerMessage.contains(keywordParseD) && !lowerMessage.contains(
                                        keywordParseC
                                    )
                                ) {
                                    if (!lowerMessage.contains(keywordTimeout.lowercase(Locale.getDefault()))) {
                                        if (!lowerMessage.contains(keywordLimit.lowercase(Locale.getDefault()))) {
                                            // Any of these three keywords yields
                                            // SERVER_MESSAGE_ERROR. This test comes before
                                            // keywordTimeoutAlt, so a message holding both becomes
                                            // a server message error.
                                            if (lowerMessage.contains(keywordServerA.lowercase(Locale.getDefault())) || lowerMessage.contains(
                                                    keywordDnsAlt.lowercase(Locale.getDefault())
                                                ) || lowerMessage.contains(
                                                    keywordServerB.lowercase(Locale.getDefault())
                                                )
                                            ) {
                                                StatusCode.SERVER_MESSAGE_ERROR
                                            } else if (!lowerMessage.contains(
                                                    keywordTimeoutAlt.lowercase(Locale.getDefault())
                                                )
                                            ) {
                                                // No keyword matched, so the status stays the plain
                                                // PARSE_ERROR.
                                                StatusCode.PARSE_ERROR
                                            } else {
                                                if (state <= 2202) {
                                                    while (true) {
                                                        val current = state
                                                        val key = current + 78
                                                        if (key != 71) {
                                                            if (key != 174) {
                                                                continue
                                                            }
                                                            state = current % 41 * 66
                                                        }
                                                        state = state shr 93
                                                        break
                                                    }
                                                }
                                                StatusCode.TIMEOUT_MESSAGE_ERROR
                                            }
                                        } else {
                                            StatusCode.LIMIT_ERROR
                                        }
                                    } else {
                                        StatusCode.TIMEOUT_ERROR
                                    }
                                } else {
                                    StatusCode.AUTH_ERROR
                                }
                            } else {
                                StatusCode.PARSE_MESSAGE_ERROR
                            }
                        } else {
                            StatusCode.NETWORK_MESSAGE_ERROR
                        }
                    } else {
                        StatusCode.SERVER_ERROR
                    }
                    Log.debug(logTag, StringBuilder(statusPrefix).append(status).toString())
                    if (state <= 2202) {
                        while (true) {
                            val current = state
                            val key = current + 195
                            val next: Int
                            if (key != 44) {
                                if (key == 149) {
                                    while (true) {
                                        state %= 35
                                    }
                                }
                                if (key != 332) {
                                    if (key != 455) {
                                        continue
                                    }
                                    while (true) {
                                        state = state + current + current
                                    }
                                }
                                next = (current xor 0x59d) % 65
                            } else {
                                next = current xor 0x1438
                            }
                            state = next
                        }
                    }
                }
            } else {
                // These type checks run in order, and the first match wins. A StatusCodeError
                // passes through whatever code it carries.
                if (error is ParseException)
                    status = StatusCode.PARSE_ERROR
                else if (error is ServerError)
                    status = StatusCode.SERVER_ERROR
                else if (error is NoConnectionError)
                    status = StatusCode.NO_CONNECTION
                else if (error is StatusCodeError)
                    status = error.statusCode
                else {
                    // Only the direct cause is inspected here. null means it was none of the three
                    // network exception types.
                    val cause = if (error.cause is UnknownHostException) {
                        StatusCode.UNKNOWN_HOST
                    } else if (error.cause is ConnectException) {
                        StatusCode.CONNECTION_FAILED
                    } else if (error.cause is SocketTimeoutException) {
                        StatusCode.SOCKET_TIMEOUT
                    } else
                        null
                    // When the direct cause decided nothing, the cause's own cause is checked the
                    // same way. If that also fails, status keeps GENERIC_NETWORK_ERROR. For
                    // example, a VolleyError wrapping an IOException that wraps an
                    // UnknownHostException yields UNKNOWN_HOST.
                    status =
                        cause ?: if (error.cause?.cause is UnknownHostException)
                            StatusCode.UNKNOWN_HOST
                        else if (error.cause?.cause is ConnectException)
                            StatusCode.CONNECTION_FAILED
                        else if (error.cause?.cause is SocketTimeoutException) {
                            if ((state xor 0x89b) != 0) {
                                while (true) {
                                    val current = state
                                    if (current + 312 != 91) {
                                        continue
                                    }
                                    state = current xor 0xbb4
                                }
                            }
                            StatusCode.SOCKET_TIMEOUT
                        }
                        else status
                }
            }
            Log.debug(
                logTagStatus,
                StringBuilder(statusPrefixFinal).append(status).toString()
            )
            // The NetflixStatus carries the error's cause, not the VolleyError itself. Callers
            // therefore see the underlying exception, or null when there was none.
            val netflixStatus = NetflixStatus(status)
            netflixStatus.cause = error.cause
            return netflixStatus
        }
    }
}
