package app.keyboard

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

public class AssetWebViewClient constructor(
    context: Context
) : WebViewClient() {
    private val assetLoader: a3.a_2 =
        a3.a_2.b_2()
            .a("/", a3.a_2.a_3(context))
            .b()

    /**
     * A null result leaves the WebView to load the request itself.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? {
        return assetLoader.a(request.url)
    }

    /**
     * Returning false keeps every navigation inside this WebView.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return false
    }
}
