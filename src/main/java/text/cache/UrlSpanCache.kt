package text.cache

import android.text.style.URLSpan
import java.util.WeakHashMap
import w0.z_2

internal class UrlSpanCache {
    /**
     * Weak keys let a span be dropped once its annotation key is no longer referenced.
     */
    private val cache = WeakHashMap<z_2, URLSpan>()

    fun getSpan(urlAnnotation: z_2): URLSpan {
        val cachedSpan = cache[urlAnnotation]
        if (cachedSpan != null) {
            return cachedSpan
        }
        val span = URLSpan(urlAnnotation.a())
        cache[urlAnnotation] = span
        return span
    }
}
