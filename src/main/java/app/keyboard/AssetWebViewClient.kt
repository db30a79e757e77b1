/*
 * Serves the app's asset files to a WebView through an asset loader and keeps every link
 * navigation inside the WebView itself.
 */
package app.keyboard

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader

public class AssetWebViewClient constructor(
    context: Context
) : WebViewClient() {
    private val assetLoader: WebViewAssetLoader =
        WebViewAssetLoader.Builder()
            .addPathHandler("/", WebViewAssetLoader.AssetsPathHandler(context))
            .build()

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
        // A null result, returned when the URL does not match the loader's domain and path, lets
        // the WebView load the request normally.
        return assetLoader.shouldInterceptRequest(request.url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Returning false keeps link clicks in this WebView.
        return false
    }
}
