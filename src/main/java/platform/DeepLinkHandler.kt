/*
 * Logs diagnostic details of an incoming intent and records deep-link context with Logger.
 * logDeepLink decodes and prints the intent's data, categories and extras. It then reads two
 * string extras and builds a DeepLinkData when the action matches. Next it assembles a link from
 * the data URI plus an identifier, taken from that DeepLinkData or from the URI's own query
 * parameter. The link and, when present, the DeepLinkData action are added to Logger as context.
 */
package platform

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.q_2
import com.netflix.cl.Logger
import com.netflix.cl.model.context.DeepLinkInput
import com.netflix.cl.model.context.DeepLinkSharedContext
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.StringUtils
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

abstract class DeepLinkHandler {

    companion object {
        val intentArgName = DeepLinkData.decodeString("")
        val logTag = DeepLinkData.decodeString("")
        val errorPrefix = DeepLinkData.decodeString("")
        val queryPrefix = DeepLinkData.decodeString("")
        val exceptionMsg = DeepLinkData.decodeString("")
        val emptyValue = DeepLinkData.decodeString("")
        val actionName = DeepLinkData.decodeString("")
        val extraLinkLog = DeepLinkData.decodeString("")
        val logTagName = DeepLinkData.decodeString("")
        val noExtraLog = DeepLinkData.decodeString("")
        val extraKey = DeepLinkData.decodeString("")
        val actionLogMsg = DeepLinkData.decodeString("")
        val linkParamName = DeepLinkData.decodeString("")
        val noIntentLog = DeepLinkData.decodeString("")
        val encoding = DeepLinkData.decodeString("")
        val deepLinkLog = DeepLinkData.decodeString("")

        // Diagnostic tracing of any incoming intent from deep linking or otherwise
        @JvmStatic
        fun logDeepLink(intent: Intent?) {
            val linkParam = linkParamName
            val empty = emptyValue

            if (intent == null) {
                return
            }

            Log.debug(logTagName, actionLogMsg)

            // A null data string gives emptyValue; if URL decoding fails on the encoding or on
            // malformed escapes, the raw data string after errorPrefix is logged instead of
            // throwing.
            val dataString = try {
                intent.dataString?.let {
                    URLDecoder.decode(it, encoding)
                } ?: empty
            } catch (e: UnsupportedEncodingException) {
                "${errorPrefix}${intent.dataString}"
            } catch (e: IllegalArgumentException) {
                "${errorPrefix}${intent.dataString}"
            }

            val categories = intent.categories?.let {
                it.toString()
            } ?: run {
                empty
            }

            val extras = intent.extras?.let {
                it.toString()
            } ?: run {
                empty
            }

            Log.debug(logTagName, StringBuilder("").apply {
                append(intent.action)
                append("")
                append(intent.dataString)
                append("")
                append(dataString)
                q_2.u(this, "", categories, "", extras)
                append("\n        ")
            }.toString().trimIndent())

            // linkParamName names both the extra that holds the action here and the URI query
            // parameter read in the fallback below.
            val action = intent.getStringExtra(linkParam)
            val data = intent.getStringExtra(extraKey)

            var deepLinkData: DeepLinkData? = null

            // check for the identifier, and that the action matches
            if (StringUtils.isEmpty(data)) {
                Log.debug(logTagName, noIntentLog)
            } else if (actionName.equals(action, true)) {
                deepLinkData = DeepLinkData(action, data)
                Log.debug(logTagName, extraLinkLog, deepLinkData)
            } else {
                Log.debug(logTagName, noExtraLog, action)
            }

            val linkUri: Uri? = intent.data

            // The link begins with the full data URI text, or with nothing when the intent carries
            // no URI.
            val sb = StringBuilder()
            linkUri?.run {
                sb.append(toString())
            }

            val idData: String? = deepLinkData?.id
            if (deepLinkData != null && !StringUtils.isEmpty(idData)) {
                if (!StringUtils.isEmpty(idData)) {
                    linkUri?.run {
                        sb.append(if (StringUtils.isEmpty(query)) "" else "")
                    }
                    sb.append(queryPrefix)
                    sb.append(idData)
                }
            } else {
                // fall back to looking for a query param
                var idQuery: List<String?>? = null
                // getQueryParameters throws for a URI that is not hierarchical, so any throwable
                // is logged and the parameter treated as absent.
                try {
                    idQuery = linkUri?.getQueryParameters(linkParam)
                } catch (e: Throwable) {
                    Log.error(logTag, exceptionMsg, e)
                }

                if (idQuery != null && idQuery.size > 0) {
                    // Only the first value of a repeated query parameter is used.
                    val itemId = idQuery[0]
                    if (!StringUtils.isEmpty(itemId)) {
                        linkUri?.run {
                            sb.append(if (!StringUtils.isEmpty(query)) "" else "")
                        }
                        sb.append(queryPrefix)
                        sb.append(itemId)
                    }
                }
            }

            val link = sb.toString()
            // Context is added only for a non-empty link; an intent with no URI and no usable
            // identifier, for example, adds no DeepLinkInput.
            if (!StringUtils.isEmpty(link)) {
                Log.debug(logTag, deepLinkLog, link)
                val input = DeepLinkInput(false, link, 1.0)
                Logger.addContext(input)
            }

            deepLinkData?.run {
                val sharedContext = DeepLinkSharedContext(this.action)
                Logger.addContext(sharedContext)
            }
        }
    }
}
