/*
 * Shows a web page inside the app for a URL that must be an http or https address, and closes
 * itself when it cannot load one. The companion builds the launch Intent, which carries the URL, a
 * Bundle of device and app parameters, and the screen ordinal. onCreate binds the layout, onStart
 * loads the URL, and onNewIntent swaps in a new one. ExternalWebViewClient reveals the WebView
 * through the flipper once a page finishes and ends the render session with success or failure. It
 * also reloads any link on the opened URL's host with the Bundle's entries added as query
 * parameters.
 */
package com.netflix.mediaclient.ui.web_view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.q_2

import app.agent2.CrashReportSink
import app.drm3.DeviceIdentity
import views.AdapterHelpers

import com.netflix.cl.model.AppView
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.widget.SafeViewFlipper
import com.netflix.mediaclient.util.ButtonSizeMapping
import com.netflix.mediaclient.util.ManagedAgent
import com.netflix.mediaclient.util.ProgressContinuation
import com.netflix.mediaclient.util.StringUtils
import com.netflix.mediaclient.util.WebUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.databinding.ExternalWebBinding
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

open class ExternalLinkActivity : SdkBaseActivity() {
    /**
     * Assigned only in onCreate once all four child views are found; every other member reads it,
     * so none may run before onCreate completes.
     */
    lateinit var binding: ExternalWebBinding

    /**
     * Mirrors which flipper child is shown, so setWebViewVisibility advances the flipper only when
     * the requested state differs from this one.
     */
    private var webViewVisible: Boolean = false

    /**
     * Stays null until loadUrl runs, so onNewIntent's clearHistory call is skipped if no page was
     * ever loaded.
     */
    private var viewClient: ExternalWebViewClient? = null

    private val activityName: NetflixActivityStateManager.NetflixActivityName =
        NetflixActivityStateManager.NetflixActivityName.ExternalLinkActivity

    companion object {
        /**
         * Each key and value is computed on first access through decryptString and then reused.
         */
        private val urlKey by lazy { decryptString(""); }
        private val bundleKey by lazy { decryptString(""); }
        private val playerIdKey by lazy { decryptString(""); }
        private val deviceIdKey by lazy { decryptString(""); }
        private val appNameKey by lazy { decryptString(""); }
        private val appViewKey by lazy { decryptString(""); }
        private val platformKey by lazy { decryptString(""); }
        private val packageNameKey by lazy { decryptString(""); }
        private val deviceModelKey by lazy { decryptString(""); }
        private val sdkVersionKey by lazy { decryptString(""); }
        private val platformValue by lazy { decryptString(""); }
        private val appNameValue by lazy { decryptString(""); }
        private val invalidUrlPrefix by lazy { decryptString(""); }
        private val urlErrorSuffix by lazy { decryptString(""); }
        private val emptyUrlMessage by lazy { decryptString(""); }

        /**
         * Any IllegalArgumentException from buildIntent is thrown before anything is started.
         */
        fun startActivity(activity: Activity, url: String, playerId: String? = null, appView: AppView, netflixActivityId: String) {
            buildIntent(activity, url, playerId, appView).apply {
                NetflixActivity.addNetflixActivitySessionKey(this, netflixActivityId)
                activity.startActivity(this)
            }
        }

        private fun buildIntent(context: Context, url: String, playerId: String?, appView: AppView): Intent {
            if (StringUtils.isNullOrEmpty(url)) {
                throw IllegalArgumentException(emptyUrlMessage)
            }
            if (!URLUtil.isNetworkUrl(url)) {
                throw IllegalArgumentException(StringBuilder(invalidUrlPrefix).append(url).append(urlErrorSuffix).toString())
            }
            return Intent(context, ExternalLinkActivity::class.java).apply {
                putExtra(urlKey, url)
                val bundle: Bundle = buildExtras(context, playerId)
                putExtra(bundleKey, bundle)
                // The enum is stored as its ordinal; getUiScreen maps it back.
                putExtra(appViewKey, appView.ordinal)
            }
        }

        /**
         * These entries later become query parameters on same-host links; a null playerId leaves
         * its key out entirely.
         */
        private fun buildExtras(context: Context, playerId: String?): Bundle {
            return Bundle().apply {
                if (playerId != null) {
                    putString(playerIdKey, playerId)
                }
                putString(platformKey, platformValue)
                putString(packageNameKey, context.applicationContext.packageName)
                putString(deviceIdKey, DeviceIdentity.describeDevice())
                putString(deviceModelKey, ManagedAgent.getInfo(context))
                putString(appNameKey, appNameValue)
                // This is the OS API level as text, for example "33".
                putString(sdkVersionKey, Build.VERSION.SDK_INT.toString())
            }
        }

        /**
         * Returning false leaves the event unconsumed, so the WebView still handles the touch
         * after it has been given focus.
         */
        fun onTouchRequestFocus(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP -> if (!view.hasFocus()) {
                    view.requestFocus()
                }
            }
            return false
        }

        /**
         * Null until the first decryptString call, which fills it and caches it for all later
         * calls.
         */
        private var keyStream: CharArray? = null

        // Strings are XOR-ed with a key stream that is built once on first use.
        private fun decryptString(str: String): String {
            var table = keyStream
            if (table == null) {
                // Each of the 32767 entries comes from q_2.e applied to the previous entry and its
                // index, starting from 3.
                table = CharArray(32767)
                var value = 3
                for (index in 0 until 32767) {
                    value = q_2.e(value, value xor index, 107, 63)
                    table[index] = value.toChar()
                }
                keyStream = table
            }
            // Position i of any input is paired with table entry i, so inputs longer than 32767
            // chars would index past the table.
            val result = CharArray(str.length)
            val chars = str.toCharArray()
            for (index in str.indices) {
                result[index] = (chars[index].code xor table[index].code).toChar()
            }
            return String(result)
        }
    }

    override fun getNetflixActivityName(): NetflixActivityStateManager.NetflixActivityName {
        return activityName
    }

    override fun getNetflixActivityResult(): NetflixActivityResult {
        // Fixed for every launch, whatever the page did.
        return NetflixActivityResult.EndUiFlow
    }

    override fun getUiScreen(): AppView {
        // A missing extra gives -1 and an out-of-range ordinal gives null from getOrNull; both
        // fall back to AppView.webView.
        return AppView.values().getOrNull(intent.getIntExtra(decryptString(""), -1)) ?: AppView.webView
    }

    @SuppressLint(
        "NewApi",
        "SetJavaScriptEnabled"
    )
    /**
     * Each call installs a fresh ExternalWebViewClient and marks its history for clearing, so back
     * navigation begins at the first page this load finishes.
     */
    fun loadUrl(url: String) {
        val settings: WebSettings = binding.externalWebView.settings
        WebUtils.configureWebSettings(settings)
        binding.externalWebView.setWebChromeClient(ExternalWebClient())
        viewClient = ExternalWebViewClient()
        binding.externalWebView.setWebViewClient(viewClient!!)
        viewClient?.clearHistory()
        // Touch-driven focus lets form fields in the page take keyboard input.
        binding.externalWebView.setOnTouchListener { view, event -> onTouchRequestFocus(view, event) }
        Log.debug(decryptString(""), StringBuilder(decryptString("")).append(url).toString())
        binding.externalWebView.loadUrl(url)
    }

    override fun onBackPressed() {
        // A step of -1 asks whether the WebView has a page to go back to; when it has none, the
        // default back handling leaves the activity.
        if (binding.externalWebView.canGoBackOrForward(-1)) {
            binding.externalWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remote inspection of WebView content is turned on only when
        // ProgressContinuation.isDebuggable returns true.
        if (ProgressContinuation.isDebuggable(this)) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        val inflate: View = layoutInflater.inflate(R.layout.external_web, null, false)
        // i holds the id of the view last looked up, so the exception below names the first child
        // that was missing.
        var i: Int = R.id.centered_logo
        if (AdapterHelpers.findChildView(i, inflate) as ImageView? != null) {
            val linearLayout: LinearLayout = inflate as LinearLayout
            i = R.id.externalWebView
            val webView: WebView? = AdapterHelpers.findChildView(i, inflate) as WebView?
            if (webView != null) {
                i = R.id.flipper
                val safeViewFlipper: SafeViewFlipper? = AdapterHelpers.findChildView(i, inflate) as SafeViewFlipper?
                if (safeViewFlipper != null) {
                    i = R.id.web_toolbar
                    val toolbar: Toolbar? = AdapterHelpers.findChildView(i, inflate) as Toolbar?
                    if (toolbar != null) {
                        binding = ExternalWebBinding(linearLayout, webView, safeViewFlipper, toolbar)
                        setContentView(binding.rootView)
                        binding.webToolbar.setNavigationOnClickListener { onNavigationClick(it) }
                        return
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw NullPointerException(decryptString("") + inflate.resources.getResourceName(i))
    }

    /**
     * An intent without the URL extra is ignored, and the current page stays.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.info(decryptString(""), decryptString(""))
        val url: String? = intent.getStringExtra(decryptString(""))
        if (url != null) {
            // A non-network URL is logged and dropped, and the previous intent stays current.
            if (!URLUtil.isNetworkUrl(url)) {
                Log.warn(decryptString(""), StringBuilder(decryptString("")).append(url).append(decryptString("")).toString())
                return
            }
            // Stored before loading so that later reads of intent, in getUiScreen and
            // shouldOverrideUrlLoading, see the new extras.
            setIntent(intent)
            // The placeholder child is shown again until onPageFinished reveals the new page.
            setWebViewVisibility(false)
            viewClient?.clearHistory()
            binding.externalWebView.loadUrl(url)
        }
    }

    override fun onStart() {
        super.onStart()
        // The page loads at the first start; when the user comes back, the page shown and its history stay.
        if (binding.externalWebView.url != null) return
        val currentIntent: Intent? = intent
        if (currentIntent != null) {
            // A missing URL extra returns here without finishing, leaving the WebView empty.
            val scheme: String = currentIntent.getStringExtra(decryptString("")) ?: return
            if (URLUtil.isNetworkUrl(scheme)) {
                loadUrl(scheme)
                return
            } else {
                Log.warn(decryptString(""), StringBuilder(decryptString("")).append(scheme).append(decryptString("")).toString())
            }
        } else {
            Log.info(decryptString(""), decryptString(""))
        }
        // Reached for a null intent or a non-network URL, so the activity closes instead of
        // showing a blank page.
        finish()
    }

    fun setWebViewVisibility(visible: Boolean) {
        // A repeated request for the state already shown does nothing; otherwise the flipper
        // advances exactly once.
        if (visible != webViewVisible) {
            Log.verbose(decryptString(""), StringBuilder(decryptString("")).append(webViewVisible).toString())
            binding.flipper.showNext()
            webViewVisible = !webViewVisible
        }
    }

    private fun onNavigationClick(view: View) {
        // The toolbar calls the superclass handler directly and skips the WebView history check,
        // so it leaves the activity even when pages remain to go back to.
        super.onBackPressed()
    }

    inner class ExternalWebClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessageInternal: ConsoleMessage): Boolean {
            Log.verbose(decryptString(""), StringBuilder(consoleMessageInternal.message()).append(decryptString("")).append(consoleMessageInternal.lineNumber()).append(decryptString("")).append(consoleMessageInternal.sourceId()).toString())
            // Returning true marks each console message as handled after it is logged.
            return true
        }
    }

    inner class ExternalWebViewClient : WebViewClient() {
        /**
         * This legacy callback reports and ends the session only while ButtonSizeMapping.isActive
         * returns true for this activity.
         */
        @Deprecated("Use [onReceivedError(WebView, WebResourceRequest, WebResourceError)] instead.")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            if (ButtonSizeMapping.isActive(this@ExternalLinkActivity)) {
                CrashReportSink.report(Throwable(q_2.p(StringBuilder(decryptString("")).append(failingUrl).append(decryptString("")).append(errorCode), decryptString(""), description)))
                endRenderNavigationLevelSession(RenderCompletionReason.FAILURE)
            }
        }

        /**
         * This callback can fire for subresources as well as the main page, so a single failing
         * resource also ends the session with FAILURE.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            if (!ButtonSizeMapping.isActive(this@ExternalLinkActivity)) {
                return
            }
            val str13: String = StringBuilder(decryptString("")).append(request.url).append(decryptString("")).append(error.errorCode).append(decryptString("")).append(error.description).toString()
            Log.error(decryptString(""), decryptString(""), str13)
            CrashReportSink.report(Throwable(str13))
            endRenderNavigationLevelSession(RenderCompletionReason.FAILURE)
        }

        fun addParametersToUrl(url: String, gameInfoBundleParams: Bundle): String {
            val urlBuilder = Uri.parse(url).buildUpon()
            gameInfoBundleParams.keySet().forEach { key ->
                urlBuilder.appendQueryParameter(key, gameInfoBundleParams.getString(key))
            }
            return urlBuilder.build().toString()
        }

        // Set when a new page is loaded; the history is cleared once the original URL changes.
        private var clearHistoryPending = false
        /**
         * Original URL of the last finished page, compared on the next finish to detect a new
         * page.
         */
        private var lastOriginalUrl: String? = null

        fun clearHistory() {
            clearHistoryPending = true
        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
        }

        override fun onPageFinished(view: WebView, url: String) {
            val originalUrl: String? = view.originalUrl
            // History is cleared only when a page with a different original URL finishes.
            // Reloading the same URL keeps the flag set until a different one finishes.
            if (clearHistoryPending && !StringUtils.safeEquals(lastOriginalUrl, originalUrl)) {
                view.clearHistory()
                clearHistoryPending = false
            }
            lastOriginalUrl = originalUrl
            // Every finished page, including later in-page navigations, reveals the WebView and
            // ends the session with SUCCESS.
            setWebViewVisibility(true)
            endRenderNavigationLevelSession(RenderCompletionReason.SUCCESS)
            super.onPageFinished(view, url)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Any HTTP error status, on the page or one of its resources, ends the session with
            // FAILURE.
            endRenderNavigationLevelSession(RenderCompletionReason.FAILURE)
            Log.debug(decryptString(""), StringBuilder(decryptString("")).append(errorResponse.statusCode).toString())
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val bundleExtra: Bundle? = intent.getBundleExtra(decryptString(""))
            val openedUrl: String? = intent.getStringExtra(decryptString(""))
            // Only links whose host matches the opened URL's host, compared without regard to
            // case, are rewritten; everything else loads unchanged.
            if (bundleExtra == null || request == null || openedUrl == null || !Uri.parse(openedUrl).host.equals(request.url.host, ignoreCase = true)) {
                return false
            }
            return try {
                val url = request.url.toString()
                val newUrl = addParametersToUrl(url, bundleExtra)
                view?.loadUrl(newUrl)
                // Returning true cancels the original navigation in favour of the rewritten load.
                true
            } catch (e: Exception) {
                Log.warn(decryptString(""), decryptString(""))
                // If rewriting fails, the link is logged and then loads unchanged.
                false
            }
        }
    }
}
