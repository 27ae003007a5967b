package webview

import android.webkit.WebView

/** Told when a web view is ready to load. */
fun interface WebViewCallback {
    fun onWebViewReady(webView: WebView)
}
