// Stand-in for androidx.webkit.WebViewAssetLoader (androidx.webkit, Google's repository only): serves the app's
// assets to a WebView under https://appassets.androidplatform.net/<path>, the members AssetWebViewClient calls.
package androidx.webkit

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import java.io.IOException
import java.net.URLConnection

class WebViewAssetLoader private constructor(private val domain: String, private val handlers: List<Pair<String, PathHandler>>) {
    fun interface PathHandler {
        fun handle(path: String): WebResourceResponse?
    }

    /** Opens the path under the app's assets; a missing asset answers an empty response. */
    class AssetsPathHandler(private val context: Context) : PathHandler {
        override fun handle(path: String): WebResourceResponse = try {
            WebResourceResponse(URLConnection.guessContentTypeFromName(path) ?: "text/plain", null, context.assets.open(path.removePrefix("/")))
        } catch (e: IOException) {
            WebResourceResponse(null, null, null)
        }
    }

    class Builder {
        private val domain = "appassets.androidplatform.net"
        private val handlers = mutableListOf<Pair<String, PathHandler>>()

        fun addPathHandler(path: String, handler: PathHandler) = apply { handlers.add(path to handler) }

        fun build() = WebViewAssetLoader(domain, handlers.toList())
    }

    /** The response of the first handler whose path prefixes the url's path; null (the WebView loads it) for other urls. */
    fun shouldInterceptRequest(url: Uri): WebResourceResponse? {
        if (url.scheme != "https" || url.authority != domain) return null
        val path = url.path ?: return null
        return handlers.firstNotNullOfOrNull { (prefix, handler) -> if (path.startsWith(prefix)) handler.handle(path.removePrefix(prefix)) else null }
    }
}
