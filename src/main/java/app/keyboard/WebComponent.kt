/*
 * Shows a WebView in Compose. The factory creates it once, gives it the asset-serving client and
 * stores it in the holder, and each update then loads content. A URL wins over HTML when both are
 * set. The URL is reloaded only when it differs from the page's original URL, while HTML is
 * reloaded on every update. Debug logs go through a writer that may be absent.
 */
package app.keyboard

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import de.meldalio.util.log.Logger

@Composable
public fun WebComponent(
    modifier: Modifier = Modifier,
    url: String? = null,
    html: String? = null,
    webViewHolder: WebViewHolder = WebViewHolder(),
    javaScriptEnabled: Boolean = false,
    initialScale: Int? = null,
) {
    val TAG = "TVWebComponent"
    val writer = Logger.logWriter
    if (writer != null && Logger.level <= Logger.Level.DEBUG) {
        writer(TAG, "render url: $url", null, null, null)
    }
    AndroidView(
        factory = { context ->
            val factoryWriter = Logger.logWriter
            if (factoryWriter != null && Logger.level <= Logger.Level.DEBUG) {
                factoryWriter(TAG, "render factory", null, null, null)
            }
            val webView = WebView(context)
            initialScale?.let {
                webView.setInitialScale(initialScale)
            }
            webView.settings.javaScriptEnabled = javaScriptEnabled;
            webView.webViewClient = AssetWebViewClient(context)
            webView.setBackgroundColor(0xFF0000);
            webViewHolder.webView = webView;
            webView
        },
        modifier = modifier,
        update = {
            val updateWriter = Logger.logWriter
            if (updateWriter != null && Logger.level <= Logger.Level.DEBUG) {
                updateWriter(TAG, "render update", null, null, null)
            }
            when {
                // When both values are blank, nothing is loaded and the current page stays.
                url.isNullOrBlank() && !html.isNullOrBlank() -> loadHtml(it, html)
                !url.isNullOrBlank() -> loadUrl(it, url)
            }
        },
    )
}

public fun loadHtml(webView: WebView, html: String) {
    loadHtmlData(webView, html)
}

public fun loadUrl(webView: WebView, url: String) {
    loadUrlIfChanged(webView, url)
}

// Private:
private fun loadHtmlData(webView: WebView, data: String) {
    // Because of the "base64" encoding, the string must hold Base64-encoded HTML.
    webView.loadData(data, "text/html", "base64")
}

private fun loadUrlIfChanged(webView: WebView, url: String) {
    // This check stops an update that passes the same URL from reloading the page.
    if (webView.originalUrl != url) {
        val writer = Logger.logWriter
        if (writer != null && Logger.level <= Logger.Level.DEBUG) {
            writer("TVWebComponent", "setUrl: $url", null, null, null)
        }
        webView.loadUrl(url)
    }
}
