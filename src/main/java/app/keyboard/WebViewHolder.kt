/*
 * A mutable box that carries the WebView created by WebComponent to callers.
 */
package app.keyboard

import android.webkit.WebView

public class WebViewHolder() {
    public var webView: WebView? = null
}
